/*
 * A leaf box holding the measured metrics of one text run: its width with and without trailing
 * spaces, its length with and without trailing spaces, its height, its baseline and optional list
 * numbering. The values are plain fields set from outside; nothing here computes them. It has no
 * children, so both iterator methods return null, which Box.free treats as a leaf.
 */
package com.lanrobex.sdk.word.demo.office.word.layout.box;

import junit.framework.Assert;

/**
 * 文本 box
 * 
 */
public class TextBox extends Box
{
    /** 当前文本语块的宽度 */
    protected int width;
    
    /** 当前文本语块的长度（不包含结尾空格的文本长度） */
    protected int lengthWithoutSpaces;
    /** 当前文本语块的宽度（包含结尾空格的文本宽度） */
    protected int widthWithLastSpaces;
    
    /** 当前文本语块的长度 */
    protected int length;
    /** 当前文本语块的高度 */
    protected int height;
    /** 当前文本语块的基准线 */
    protected int baseline;
    
    /** 当前文本语块的列表信息 */
    protected ListItemInfo listItemInfo;
    
    public TextBox()
    {
    }

    /**
     * 获取宽度
     */
    @Override
    public int getWidth()
    {
        return width;
    }

    /**
     * 获取文本高度
     */
    @Override
    public int getHeight()
    {
        return height;
    }

    /** 获取基准线 */
    public int getBaseline()
    {
        return baseline;
    }

    /** 获取文本长度 */
    @Override
    public int getLength()
    {
        return length;
    }

    /**
     * 获取不包含结尾空格的文本长度
     */
    public int getLengthWithoutSpaces()
    {
        return lengthWithoutSpaces;
    }

    /**
     * 获取列表信息
     */
    public ListItemInfo getListItemInfo()
    {
        return listItemInfo;
    }

    /**
     * 获取包含结尾空格的文本宽度
     */
    public int getWidthWithLastSpaces()
    {
        return widthWithLastSpaces;
    }

    @Override
    public int getType()
    {
        return BOX_TYPE_0;
    }
    
    public void setWidth(int width)
    {
        this.width = width;
    }
    
    public void setHeight(int height)
    {
        this.height = height;
    }
    
    public void setLengthWithoutSpaces(int lengthWithoutSpaces)
    {
        this.lengthWithoutSpaces = lengthWithoutSpaces;
    }
    
    public void setWidthWithLastSpaces(int widthWithLastSpaces)
    {
        this.widthWithLastSpaces = widthWithLastSpaces;
    }
    
    public void setLength(int length)
    {
        this.length = length;
    }
    
    public void setBaseline(int baseline)
    {
        this.baseline = baseline;
    }
    
    public void setListItemInfo(ListItemInfo listItemInfo)
    {
        this.listItemInfo = listItemInfo;
    }

    @Override
    public void validate()
    {
        // Requires a non-negative height and a strictly positive length, so a zero-length run
        // fails; width, baseline and the space-related fields are not checked.
        Assert.assertTrue(height >= 0 && length > 0);
    }

    @Override
    protected void clear()
    {
    }

    @Override
    public BoxIterator iteratorAtTextOffset(int offset)
    {
        // Null tells Box.free and other callers that this box has no child iterator.
        return null;
    }

    @Override
    public BoxIterator iteratorAtPoint(int x, int y)
    {
        return null;
    }
}
