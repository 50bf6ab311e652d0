package com.lanrobex.sdk.word.demo.office.word.boxes.numbering;

import com.lanrobex.sdk.word.demo.office.word.layout.box.Box;

import java.util.WeakHashMap;

/**
 * Holds the horizontal scroll of each table box. A table that was never scrolled reports 0; an
 * entry goes away with its box.
 */
public class BreakHandler
{
    private final WeakHashMap<Box, Integer> scrolls = new WeakHashMap<>();

    public synchronized int getScroll(Box box)
    {
        Integer scroll = scrolls.get(box);
        return scroll != null ? scroll.intValue() : 0;
    }

    public synchronized void putScroll(Box box, Integer scroll)
    {
        scrolls.put(box, scroll);
    }
}
