package com.lanrobex.sdk.word.demo.office.word.text;

public final class TextRange
{
    private int startOffset;

    private int length;

    /**
     * Leaves an empty range at offset 0.
     */
    public TextRange()
    {
    }

    /**
     * Creates a text range with the <code>startOffset</code>, as the first character off-set and <code>length</code> as
     * the number of characters that can be included in this text range.
     */
    public TextRange(int startOffset, int length)
    {
        this.startOffset = startOffset;
        this.length = length;
    }

    /**
     * @param offset
     *            character offset
     * @return true if the specified offset belongs to this range
     */
    public final boolean contains(int offset)
    {
        // [start, end)
        return startOffset <= offset && offset < startOffset + length;
    }

    /**
     * Returns index of one past last character of this range
     */
    public final int getEnd()
    {
        return startOffset + length;
    }

    public final int getLength()
    {
        return length;
    }

    public final int getStart()
    {
        return startOffset;
    }

    /**
     * Extends this range to include the range
     */
    public final void extendRange(int startOffset, int length)
    {
        // The result also spans any gap between the two ranges. For example, [2,5) extended with
        // (8, 2) becomes start 2, length 8.
        final int start = Math.min(startOffset, this.startOffset);
        final int end = Math.max(startOffset + length, this.startOffset + this.length);
        this.startOffset = start;
        this.length = end - start;
    }

    /**
     * Modifies this range so it equals to the union between this range and the <code>other</code>.
     */
    public final void unionWith(TextRange other)
    {
        this.extendRange(other.startOffset, other.length);
    }

    public final void set(int offset, int length)
    {
        startOffset = offset;
        this.length = length;
    }

    public final void copyFrom(TextRange other)
    {
        startOffset = other.startOffset;
        length = other.length;
    }

    /**
     * Moves the start only; the length is kept.
     */
    public void shift(int diff)
    {
        startOffset += diff;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("[start=");
        sb.append(startOffset);
        sb.append("]");
        sb.append("&&");
        sb.append("[end=");
        sb.append(startOffset + length);
        sb.append("]");
        sb.append(" ");
        return sb.toString();
    }
}
