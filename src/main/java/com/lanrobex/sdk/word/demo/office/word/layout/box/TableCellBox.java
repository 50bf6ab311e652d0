/*
 * A vertical layout box for a table cell that adds padding, border and spacing values, an optional
 * explicit width and height, and a merge range giving its row and column. Its size is the content
 * size plus padding, unless a positive explicit size was set. Point lookups are shifted into the
 * content area, and its iterators report Y offsets moved down by the top padding. It plugs into
 * VerticalLayoutBox by overriding createIterator, so every iterator the parent's locate methods
 * build is a CellIterator.
 */
package com.lanrobex.sdk.word.demo.office.word.layout.box;

import java.util.ListIterator;

public class TableCellBox extends VerticalLayoutBox
{
    public class CellIterator extends VerticalLayoutIterator
    {
        protected CellIterator(ListIterator<BoxGroup> groupIterator,
            BoxGroup currentGroup, ListIterator<Box> boxIterator, int startYOffset,
            int textStartOffset)
        {
            super(groupIterator, currentGroup, boxIterator, startYOffset, textStartOffset);
        }

        @Override
        public int getYOffset()
        {
            // Turns the content-relative offset into cell coordinates by adding the top padding;
            // the parent's checks still run first and can throw.
            return super.getYOffset() + topPadding;
        }
    }

    /**
     * Any value of 0 or less means no explicit height, and getHeight then derives it from the
     * content.
     */
    int explicitHeight;
    private int topPadding;
    private int bottomPadding;
    private int leftPadding;
    private int rightPadding;
    private int topBorder;
    private int bottomBorder;
    private int leftBorder;
    private int cellSpacing;
    /**
     * Row and column are the first and last of this range; when it is null, getCellRow and
     * getCellColumn return -1 and hasCell returns false.
     */
    protected TableBox.MergeRange cell;
    int index;
    /**
     * Any value of 0 or less means no explicit width; see getWidth.
     */
    int explicitWidth = -1;

    public TableCellBox()
    {
        explicitHeight = -1;
        leftPadding = 0;
        rightPadding = 0;
        topPadding = 0;
        bottomPadding = 0;
        topBorder = 1;
        leftBorder = 1;
        bottomBorder = 1;
        cellSpacing = 1;
        cell = null;
    }

    @Override
    protected void clear()
    {
        super.clear();
        // The merge range is dropped after the parent has emptied the groups.
        cell = null;
    }

    @Override
    protected VerticalLayoutIterator createIterator(
        ListIterator<BoxGroup> groupIterator, BoxGroup currentGroup,
        ListIterator<Box> boxIterator, int startYOffset,
        int textStartOffset)
    {
        // The parent's locateAtTextOffset and locateAtPoint call this, so iterators over a cell
        // always get the padded Y offset.
        return newCellIterator(groupIterator, currentGroup, boxIterator, startYOffset, textStartOffset);
    }

    protected CellIterator newCellIterator(ListIterator<BoxGroup> groupIterator,
        BoxGroup currentGroup, ListIterator<Box> boxIterator, int startYOffset,
        int textStartOffset)
    {
        return new CellIterator(groupIterator, currentGroup, boxIterator, startYOffset, textStartOffset);
    }

    public int getCellSpacing()
    {
        return cellSpacing;
    }

    public int getBottomPadding()
    {
        return bottomPadding;
    }

    public int getIndex()
    {
        return index;
    }

    public int getCellRow()
    {
        return cell == null ? -1 : cell.getFirst();
    }

    public int getCellColumn()
    {
        return cell == null ? -1 : cell.getLast();
    }

    public int getTopBorder()
    {
        return topBorder;
    }

    public int getLeftPadding()
    {
        return leftPadding;
    }

    public int getLeftBorder()
    {
        return leftBorder;
    }

    public int getRightPadding()
    {
        return rightPadding;
    }

    public int getBottomBorder()
    {
        return bottomBorder;
    }

    public int getTopPadding()
    {
        return topPadding;
    }

    @Override
    public int getHeight()
    {
        // Example: content height 40 with top padding 3 and bottom padding 2 gives 45 while
        // explicitHeight is -1; after setHeight(60) it is 60, whatever the content or padding.
        return explicitHeight <= 0 ? super.getHeight() + (topPadding + bottomPadding) : explicitHeight;
    }

    @Override
    public BoxIterator iteratorAtPoint(int offsetX, int offsetY)
    {
        return locateAtPoint(offsetX, offsetY);
    }

    public boolean hasCell()
    {
        return cell != null;
    }

    @Override
    public VerticalLayoutIterator locateAtPoint(int offsetX, int offsetY)
    {
        // Moves the point from cell coordinates into the content area; a point inside the top or
        // left padding clamps to 0 and so lands on the first content.
        offsetY -= topPadding;
        if (offsetY < 0)
            offsetY = 0;

        offsetX -= leftPadding;
        if (offsetX < 0)
            offsetX = 0;

        VerticalLayoutIterator iterator = super.locateAtPoint(offsetX, offsetY);
        return iterator;
    }

    public void setCellSpacing(float value)
    {
        // Rounds half up for non-negative values, so 2.5 gives 3 and 2.4 gives 2; for a small
        // negative value such as -0.7 the cast truncates toward zero and gives 0. The other float
        // setters round the same way.
        cellSpacing = (int)(0.5 + value);
    }

    public void setBottomPadding(float value)
    {
        bottomPadding = (int)(0.5 + value);
    }

    public void setHeight(int height)
    {
        // A value of 0 or less restores the height derived from the content.
        explicitHeight = height;
    }

    public void setTopBorder(float value)
    {
        topBorder = (int)(0.5 + value);
    }

    public void setLeftPadding(float value)
    {
        leftPadding = (int)(0.5 + value);
    }

    public void setLeftBorder(float value)
    {
        leftBorder = (int)(0.5 + value);
    }

    public void setRightPadding(float value)
    {
        rightPadding = (int)(0.5 + value);
    }

    public void setBottomBorder(float value)
    {
        bottomBorder = (int)(0.5 + value);
    }

    public void setTopPadding(float value)
    {
        topPadding = (int)(0.5 + value);
    }

    public void setWidth(int width)
    {
        explicitWidth = width;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("TableCellBox: ");
        sb.append("index ").append(index);
        sb.append(" widths ").append(getWidth());
        sb.append(" heights ").append(getHeight());

        return sb.toString();
    }

    @Override
    public int getType()
    {
        return BOX_TYPE_3;
    }

    @Override
    public int getWidth()
    {
        // Example: a widest content box of 100 with left padding 4 and right padding 6 gives 110,
        // unless setWidth stored a positive width.
        return explicitWidth <= 0 ? super.getWidth() + (leftPadding + rightPadding) : explicitWidth;
    }
}
