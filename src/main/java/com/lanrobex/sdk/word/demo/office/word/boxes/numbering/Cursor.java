/*
 * Tracks a caret inside the laid-out boxes: a text position, x/y coordinates, the box it sits in,
 * the enclosing table cell, table and parent table with nesting depth, and offsets to the boxes
 * above and below. reset clears everything but textPos, and assignFrom copies every field except
 * ascent and height. copyLayoutFrom copies the same fields minus textPos, and copyPosition moves
 * only x and y. Box, cell and table references are shared with the source cursor, not cloned.
 */
package com.lanrobex.sdk.word.demo.office.word.boxes.numbering;

import com.lanrobex.sdk.word.demo.office.word.layout.box.Box;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TableBox;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TableCellBox;

/**
 * Cursor position within the laid-out boxes.
 */
public class Cursor
{

    /**
     * Only reset keeps this field and only copyLayoutFrom skips it, so a cursor can drop its
     * layout and be placed again at the same text position.
     */
    public int textPos = 0;

    protected int x = 0;

    protected int y = 0;

    protected int offsetOfRow = 0;

    protected Box box = null;

    protected TableCellBox cell = null;

    protected Box table = null;

    protected int tableLevel = 0;

    protected Box parentTable = null;

    protected int cellX;

    protected int boxY = 0;

    protected int ascent;

    protected int height;

    protected int upBoxOffset = 0;

    protected int downBoxOffset = 0;

    protected boolean rtol = false;

    /** Constructor. */
    public Cursor()
    {
    }

    public Box getBox()
    {
        return box;
    }

    /**
     * Despite the name, returns the box height rather than a y coordinate; with no box set it
     * throws NullPointerException, so check hasBox first.
     */
    public int getBoxTop()
    {
        return box.getHeight();
    }

    public int getBoxY()
    {
        return boxY;
    }

    public TableCellBox getCell()
    {
        return cell;
    }

    public int getCellX()
    {
        return cellX;
    }

    public int getDownBoxOffset()
    {
        return downBoxOffset;
    }

    public int getOffsetOfRow()
    {
        return offsetOfRow;
    }

    public Box getParentTable()
    {
        return parentTable;
    }

    /**
     * The table is stored as a plain Box, so this cast throws ClassCastException if anything other
     * than a TableBox was assigned; it returns null after reset.
     */
    public TableBox getTable()
    {
        return (TableBox) table;
    }

    public int getUpBoxOffset()
    {
        return upBoxOffset;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    /**
     * Resets position and layout fields; the text position is kept.
     */
    public void reset()
    {
        this.x = 0;
        this.y = 0;

        offsetOfRow = 0;
        box = null;
        cell = null;
        table = null;
        this.tableLevel = 0;
        parentTable = null;

        this.cellX = 0;

        boxY = 0;

        upBoxOffset = 0;
        downBoxOffset = 0;

        rtol = false;
    }

    public boolean isRtol()
    {
        return rtol;
    }

    public boolean hasBox()
    {
        // False on a fresh cursor and after reset, since both leave box null.
        return (box != null);
    }

    /**
     * Assigns "this" cursor from "other".
     * 
     * @param newCursor
     *            cursor to copy from
     */
    public void assignFrom(Cursor newCursor)
    {
        this.textPos = newCursor.textPos;

        this.x = newCursor.x;
        this.y = newCursor.y;

        this.offsetOfRow = newCursor.offsetOfRow;

        this.box = newCursor.box;

        this.cell = newCursor.cell;
        this.table = newCursor.table;

        this.parentTable = newCursor.parentTable;
        this.tableLevel = newCursor.tableLevel;

        this.cellX = newCursor.cellX;

        this.boxY = newCursor.boxY;

        this.upBoxOffset = newCursor.upBoxOffset;
        this.downBoxOffset = newCursor.downBoxOffset;
        this.rtol = newCursor.rtol;
    }

    /**
     * Copies the x and y position from newCursor into 'this' cursor.
     * 
     * @param newCursor
     *            cursor to copy from
     */
    public void copyPosition(Cursor newCursor)
    {

        this.x = newCursor.x;
        this.y = newCursor.y;

    }

    /**
     * Same copy as assignFrom except textPos, so this cursor keeps its own text position; ascent
     * and height stay unchanged here too.
     */
    public void copyLayoutFrom(Cursor anotherCursor)
    {

        this.x = anotherCursor.x;
        this.y = anotherCursor.y;

        this.offsetOfRow = anotherCursor.offsetOfRow;

        this.box = anotherCursor.box;

        this.cell = anotherCursor.cell;
        this.table = anotherCursor.table;

        this.parentTable = anotherCursor.parentTable;
        this.tableLevel = anotherCursor.tableLevel;

        this.cellX = anotherCursor.cellX;

        this.boxY = anotherCursor.boxY;

        this.upBoxOffset = anotherCursor.upBoxOffset;
        this.downBoxOffset = anotherCursor.downBoxOffset;
        this.rtol = anotherCursor.rtol;
    }

    @Override
    public String toString()
    {
        // Unlike the copy methods, this includes ascent and height.
        return "Cursor [ascent=" + ascent + ", box=" + box + ", boxY=" + boxY + ", cell=" + cell + ", cellX=" + cellX
                + ", downBoxOffset=" + downBoxOffset + ", height=" + height + ", offsetOfRow=" + offsetOfRow
                + ", parentTable=" + parentTable + ", rtol=" + rtol + ", table=" + table + ", tableLevel=" + tableLevel
                + ", textPos=" + textPos + ", upBoxOffset=" + upBoxOffset + ", x=" + x + ", y=" + y + "]";
    }
}
