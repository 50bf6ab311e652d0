/*
 * Abstract base for layout boxes: each reports a type code, width, height and text length, can
 * validate and clear itself, and hands out child iterators by text offset or by point. free uses
 * the offset iterator to release children depth-first before clearing the box itself.
 */
package com.lanrobex.sdk.word.demo.office.word.layout.box;

/**
 * 基本语块。
 * 
 */
public abstract class Box
{
    /** 表示文本语块类型 */
    public static final int BOX_TYPE_0 = 0;
    /** 表示竖排语块类型 */
    public static final int BOX_TYPE_1 = 1;
    /** 表示表格语块类型 */
    public static final int BOX_TYPE_2 = 2;
    /** 表示表格单元格类型 */
    public static final int BOX_TYPE_3 = 3;
    
    public abstract int getType();

    /** 获取当前语块的宽。 */
    public abstract int getWidth();
    /** 获取当前语块的高。 */
    public abstract int getHeight();
    /** 获取当前语块的长度。 */
    public abstract int getLength();

    /** 生成当前语块的基本信息。 */
    @Override
    public String toString()
    {
        String s = getClass().getSimpleName() + ": [" + "length = " + getLength() + "]";
        return s;
    }

    /**
     * 校验当前语块数据是否合法
     */
    public abstract void validate();


    /**
     * 清空当前语块数据，用于释放内存。
     */
    protected abstract void clear();
    /**
     * 释放语块。<br> 1.当前语块没有子语块迭代器，则直接清空。<br> 2.否则，释放
     * 全部子语块后清空。
     */
    public final void free()
    {
        // A null iterator at offset 0 marks a box without children, such as a TextBox, so it is
        // only cleared.
        final BoxIterator iterator = iteratorAtTextOffset(0);

        if (iterator == null)
        {
            clear();
            return;
        }
        // Each child is freed recursively before this box clears, since clearing first would leave
        // nothing to walk.
        while (iterator.hasNext())
        {
            iterator.next().free();
        }
        clear();
    }

    /**
     * 生成一个从某一文档位置开始的语块迭代器。
     */
    public abstract BoxIterator iteratorAtTextOffset(int textOffset);

    /**
     * 生成指定坐标位置的语块迭代器。
     */
    public abstract BoxIterator iteratorAtPoint(int x, int y);
}
