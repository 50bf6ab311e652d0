/*
 * Integer rectangle with mutable edges, used for clips and margins. contains treats left and top
 * as inclusive and right and bottom as exclusive, so a point on the right or bottom edge is
 * outside.
 */
package com.lanrobex.sdk.word.demo.office.word.text;

public class Rect2
{
    public int top;

    public int bottom;

    public int left;

    public int right;

    public Rect2()
    {
        this(0, 0, 0, 0);
    }

    /**
     * Takes two corners, whereas set takes an origin and a size.
     */
    public Rect2(int x1, int y1, int x2, int y2)
    {
        top = y1;
        bottom = y2;
        left = x1;
        right = x2;
    }

    public boolean contains(int x, int y)
    {
        return (y >= top) && (y < bottom) && (x < right) && (x >= left);
    }

    public int height()
    {
        return bottom - top;
    }

    /**
     * Clips this rectangle to other in place, and a null other leaves it unchanged. If nothing
     * overlaps, all edges become zero: intersecting (0,0)-(10,10) with (20,0)-(30,10) gives left
     * 20 and right 10, which is not valid, so every edge is reset.
     */
    public void intersect(Rect2 other)
    {
        if (null == other)
        {
            return;
        }

        if (left < other.left)
        {
            left = other.left;
        }

        if (top < other.top)
        {
            top = other.top;
        }

        if (right > other.right)
        {
            right = other.right;
        }

        if (bottom > other.bottom)
        {
            bottom = other.bottom;
        }

        if (!isValid())
        {
            top = 0;
            bottom = 0;
            left = 0;
            right = 0;
        }
    }

    public boolean isValid()
    {
        return left < right && top < bottom;
    }

    public void offset(int dx, int dy)
    {
        left += dx;
        right += dx;
        top += dy;
        bottom += dy;
    }

    public void copyFrom(Rect2 other)
    {
        this.top = other.top;
        this.bottom = other.bottom;
        this.left = other.left;
        this.right = other.right;
    }

    /** Sets the position and the size (width, height) of this rectangle. */
    public void set(int x1, int y1, int x2, int y2)
    {
        top = y1;
        bottom = y1 + y2;
        left = x1;
        right = x1 + x2;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();

        builder.append("attributes(");
        builder.append("left=" + left);
        builder.append(",top=" + top);
        builder.append(",right=" + right);
        builder.append(",bottom=" + bottom);

        return builder.toString();
    }

    public int width()
    {
        return right - left;
    }
}
