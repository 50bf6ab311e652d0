package com.lanrobex.sdk.word.demo.office.word.layout.box;

/**
 * Plain holder for list numbering; fields are public and set directly.
 */
public final class ListItemInfo
{
    /**
     * list 的等级
     */
    public int level;
    /**
     * list 的编号
     */
    public int[] numbers;
}
