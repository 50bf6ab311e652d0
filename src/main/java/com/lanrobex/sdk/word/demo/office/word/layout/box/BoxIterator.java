package com.lanrobex.sdk.word.demo.office.word.layout.box;

import java.util.ListIterator;

/**
 * 跌代所有的 Box 数据结构。
 * 
 */
public interface BoxIterator extends ListIterator<Box>
{
    /**
     * 从 offset 处迭代的语块
     */
    BoxIterator iteratorAtCurrentOffset();
    
    /**
     * 当前 offset 下步内容
     */
    Box getCurrentBox();

    /**
     * Typed forms of next, previous, add and set.
     */
    Box nextBox();
    Box previousBox();
    void insertBox(Box box);
    void replaceBox(Box box);

    /**
     * Start text offset and y offset of the box last returned.
     */
    int getCurrentOffset();
    int getYOffset();

    /**
     * Records a size change of the box last returned, so cached offsets and totals stay in step.
     */
    void adjustDimensions(int diffW, int diffH);
    void adjustLength(int diffSize);
}
