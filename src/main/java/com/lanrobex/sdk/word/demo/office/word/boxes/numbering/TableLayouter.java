/*
 * Turns table width properties into pixel cell widths and lays out the content of each cell,
 * alongside the plain paragraphs around the tables. computeRange is the entry point: it walks
 * forward over the invalid range and then backward from its start, sending plain paragraphs to a
 * ParagraphLineWrapper and tables to layoutTableAt, and returns the union of the ranges that
 * changed. layoutTableAt re-lays the row at an offset, while layoutCell and layoutTable recurse
 * into nested tables, whose widths computeCellWidths derives all at once. boxPath holds the stack
 * of box iterators from the table down to the current cell and is handed to the paragraph
 * layouter. A converter has to be set before any table is laid out, since every width conversion
 * goes through it.
 */
package com.lanrobex.sdk.word.demo.office.word.boxes.numbering;

import com.lanrobex.sdk.word.demo.office.util.MutableInt;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyType;
import com.lanrobex.sdk.word.demo.office.word.props.WidthValue;
import com.lanrobex.sdk.word.demo.office.word.layout.box.Box;
import com.lanrobex.sdk.word.demo.office.word.layout.box.BoxIterator;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TableBox;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TableCellBox;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TextBox;
import com.lanrobex.sdk.word.demo.office.word.draw.GraphicsContext;
import com.lanrobex.sdk.word.demo.office.word.text.Rect2;
import com.lanrobex.sdk.word.demo.office.word.text.TextRange;
import com.lanrobex.sdk.word.demo.office.word.util.WidthUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its working state in instance fields (boxPath, margins, the offset arrays, layoutContext),
 * so one instance lays out one range at a time.
 */
public class TableLayouter extends ParagraphBox
{
    /**
     * Width in tenth points that stands in for a cell whose width comes back negative, and the
     * floor applied when spare row width is shared out among such cells.
     */
    private static final int DEFAULT_CELL_WIDTH = 400;
    /**
     * Upper bound on the text length one computeRange call lays out; the loop stops once the
     * lengths it has added up reach this value.
     */
    private static final int MAX_WRAP_LENGTH = 2048;

    /**
     * View width in pixels; viewWidthTwips holds the same width passed through
     * converter.toTenthPoints, and both setters keep the two in step.
     */
    protected int viewWidth;
    protected int viewWidthTwips;
    protected GraphicsContext converter;

    /**
     * Per cell index, the running total within its row of the widths computeCellWidth reads, in
     * tenth points; it marks the cell's right edge and is compared across rows to find matching
     * column boundaries.
     */
    int[] cellXOffsets = new int[64];
    /**
     * Per cell index, the cell's width in pixels after conversion or fallback, then stretched or
     * narrowed so its edge lines up with the row above.
     */
    int[] cellTransXOffsets = new int[64];

    /**
     * Shared wrapper for top-level paragraphs and cell paragraphs; after each call its
     * layoutChanged, wrapStart, wrapEnd and paragraphLength fields are read as the result.
     */
    ParagraphLineWrapper paragraphLayouter;

    /**
     * Creates a new table Layouter.
     */
    public TableLayouter()
    {
        paragraphLayouter = new ParagraphLineWrapper();
        // Scratch rectangle that layoutCell refills from WidthUtils before reading padding, border
        // and spacing values out of it.
        this.margins = new Rect2();
        boxPath = new ArrayList<BoxIterator>();
    }

    @Override
    public void layout()
    {
        // Does no layout itself: it raises the stop flag, so a running computeRange loop ends
        // after the paragraph or table it is working on.
        stopRequested = true;
    }

    /**
     * Computes pixel widths for every cell of a nested table, indexed by cell index, in two
     * passes. The first pass reads each cell's width in tenth points, scales it when the first row
     * is too wide, and records the widest row. The second pass shares that width out among cells
     * with no width, converts everything to pixels and aligns each row's edges with the row above.
     */
    private int[] computeCellWidths(TableBox tableBox, int startTextOffset, int tableLevel, int wrapWidth)
    {
        final DocumentModel documentModel = getDocument();
        final int numOfCells = tableBox.getCellCount();
        int[] cellWidth = new int[numOfCells];
        // Table-level width value under key 1000, the same key computeCellWidth reads; when it is
        // null or of another type, the scaling block below is skipped and scale stays 1.0.
        WidthValue widthProperty = (WidthValue) documentModel.getTableProperties(startTextOffset,
                tableLevel, PropertyType.tableProperties).getProperty(1000);
        // wrapWidth arrives in pixels; converting it once puts every comparison in the first pass
        // in tenth points.
        int wrapWidthInTwips = converter.toTenthPoints(wrapWidth);

        int lastWidth = 0; // the widest row so far
        int lastRow = 0; // first cell of the row that is still to be finished

        TableBox.TableBoxIterator iter = tableBox.iteratorOf(0);

        // Factor applied to every explicit cell width and to the default width; 1.0 leaves widths
        // as they are.
        double scale = 1.0;

        // narrow the cells when the first row is wider than the wrap width
        if (widthProperty != null && widthProperty.getType() == 1)
        {
            // Works on a copy of the iterator so that the main iterator still starts at cell 0 for
            // the pass below.
            TableBox.TableBoxIterator iter2 = (TableBox.TableBoxIterator) iter.iteratorAtCurrentOffset();
            // Only the first row's cells are summed, so the scale factor depends on that row
            // alone.
            int len = tableBox.rowCellIndices[0].length;
            int sumWidth = 0;
            for (int i = 0; i < len; i++)
            {
                iter2.nextBox();
                int cellOffset = iter2.getCurrentOffset();

                WidthValue cellProp = WidthUtils.getCellProperty(documentModel,
                        startTextOffset + cellOffset, tableLevel);
                int cellWidth2 = WidthUtils.getCellWidth(cellProp, widthProperty, wrapWidthInTwips);
                if (cellWidth2 < 0)
                {
                    // A cell without a usable width counts as DEFAULT_CELL_WIDTH toward the row
                    // sum.
                    sumWidth += DEFAULT_CELL_WIDTH;
                }
                else
                {
                    sumWidth += cellWidth2;
                }
            }
            // Example: with a wrap width of 6000 and a first-row sum of 8000, scale is 0.75, and a
            // 2000-wide cell becomes 1500 further down.
            if (sumWidth > wrapWidthInTwips)
            {
                // 需要缩小单元格列宽
                scale = wrapWidthInTwips * 1.0 / sumWidth;
            }
        }

        // loop through cell boxes
        int cellIndex = 0;
        int rowIndex = 0;
        // The first pass reads one cell per iteration; row totals are settled whenever the row
        // changes.
        while (iter.hasNext())
        {
            // The row is checked before nextBox, so a change is seen at the first cell of the new
            // row; at that point lastRow to cellIndex - 1 cover exactly the finished row.
            int nextRow = tableBox.rowIndexOf(iter);

            // new row detected
            if (nextRow != rowIndex)
            {
                // finish the widths of the previous row
                int tmpWidth = 0;
                for (; lastRow < cellIndex; lastRow++)
                {
                    // A negative width is either copied from the cell where its vertical merge
                    // began, which an earlier row has already settled, or left negative, in which
                    // case only the scaled default counts toward the row total.
                    if (cellWidth[lastRow] < 0)
                    {
                        final TableCellBox cellBox = tableBox.getCell(lastRow);
                        if (cellBox.hasCell())
                        {
                            // cell has a vertical merge - take the width of the cell it started in
                            final int startCellIndex = cellBox.getCellRow();
                            cellWidth[lastRow] = cellWidth[startCellIndex];
                            tmpWidth += cellWidth[lastRow];
                        }
                        else
                        {
                            tmpWidth = (int) (tmpWidth + DEFAULT_CELL_WIDTH * scale);
                        }
                    }
                    else
                    {
                        // Multiplying an int by the double scale truncates the result; for
                        // example, 333 * 0.75 stores 249.
                        cellWidth[lastRow] *= scale;
                        tmpWidth += cellWidth[lastRow];
                    }
                }

                // lastWidth ends up as the widest row total in tenth points, the width that rows
                // containing unsized cells are filled up to.
                if (tmpWidth > lastWidth)
                {
                    lastWidth = tmpWidth;
                }

                rowIndex = nextRow;
                // The next row starts at the cell that triggered the change.
                lastRow = cellIndex;
            }

            // compute cell width
            iter.nextBox();

            WidthValue cellProp = WidthUtils.getCellProperty(documentModel,
                    startTextOffset + iter.getCurrentOffset(), tableLevel);
            cellWidth[cellIndex] = WidthUtils.getCellWidth(cellProp, widthProperty, wrapWidthInTwips);

            cellIndex++;
        }

        // last row of the table
        int tmpWidth = 0;
        // The loop ends without a final row change, so the last row is settled here in the same
        // way.
        for (; lastRow < cellIndex; lastRow++)
        {
            if (cellWidth[lastRow] < 0)
            {
                final TableCellBox cellBox = tableBox.getCell(lastRow);
                if (cellBox.hasCell())
                {
                    // cell has a vertical merge - take the width of the cell it started in
                    final int startCellIndex = cellBox.getCellRow();
                    cellWidth[lastRow] = cellWidth[startCellIndex];
                    tmpWidth += cellWidth[lastRow];
                }
                else
                {
                    tmpWidth = (int) (tmpWidth + DEFAULT_CELL_WIDTH * scale);
                }
            }
            else
            {
                cellWidth[lastRow] *= scale;
                tmpWidth += cellWidth[lastRow];
            }
        }
        if (tmpWidth > lastWidth)
        {
            lastWidth = tmpWidth;
        }

        // ColumnArray holds the accumulated offsets of the current row,
        // OldCellRow those of the previous row
        int negativeWidthCellNum = 0; // number of cells on the current row that have negative width
        // Sum in tenth points of the cells in the current row that have a width of zero or more.
        int dataTotalWidthTwips = 0; // width occupied by data
        int rowBeginIndex = 0;
        int widthEachColumn = 0;
        lastRow = 0;
        // Both arrays are indexed by position within a row; ColumnArray collects the current row's
        // edges, and at each row change the two are swapped instead of copied, so OldCellRow then
        // holds the finished row.
        int[] OldCellRow = new int[64];
        int[] ColumnArray = new int[64];
        int OldRowBeginIndex = 0;

        // loop through cell boxes
        cellIndex = 0;
        // The second pass counts unsized cells and records edges, then settles each row when the
        // next one begins.
        while (cellIndex < numOfCells)
        {
            final int newRow = tableBox.rowOfCell(cellIndex);

            // new row detected: process the last complete row
            if (lastRow != newRow)
            {
                // distribute remaining space between all negative width in the row
                widthEachColumn = 0;
                if (negativeWidthCellNum > 0)
                {
                    // Example: lastWidth 3000, dataTotalWidthTwips 1800 and 2 unsized cells give
                    // 600 each; with 2000 already used and 3 unsized cells, 333 is raised to 400.
                    int dw = (lastWidth - dataTotalWidthTwips) / negativeWidthCellNum;
                    if (dw < DEFAULT_CELL_WIDTH)
                    {
                        // enforce some minimal width
                        dw = DEFAULT_CELL_WIDTH;
                    }
                    // From here on cellWidth holds pixels for the finished row, while ColumnArray
                    // and OldCellRow stay in tenth points.
                    widthEachColumn = (int) converter.tenthPointsToPixels(dw);
                }
                // Keeps the start of the finished row, because rowBeginIndex is advanced to the
                // end by the conversion loop.
                int tmpCurRowBeginIndex = rowBeginIndex;

                // compute final cell width in pixels
                for (; rowBeginIndex < cellIndex; rowBeginIndex++)
                {
                    if (cellWidth[rowBeginIndex] >= 0)
                    {
                        // convert width to pixels
                        cellWidth[rowBeginIndex] = (int) converter.tenthPointsToPixels(cellWidth[rowBeginIndex]);
                    }
                    else
                    {
                        cellWidth[rowBeginIndex] = widthEachColumn;
                    }
                }

                // The first row has no row above it, so it is only converted, not aligned.
                if (lastRow > 0)
                {
                    // Start to go through all the cells in this row and former row
                    int psm = 0;
                    int csm = 0;
                    int ptm = 0;
                    int ctm = 0;
                    int of = 0;
                    int of1 = 0;
                    // Example: previous row 50, 50, 30 px with edges 1000, 2000, 2600, current row
                    // 99, 30 px with edges 2000, 2600. The first step gives ptm 50 and ctm 99; the
                    // edges differ and ptm is behind, so the previous row advances to ptm 100. The
                    // edges now match and ptm is ahead by 1, so the first current cell grows to
                    // 100; both rows then advance to 130 and the loop ends.
                    for (; of < tmpCurRowBeginIndex - OldRowBeginIndex
                            || of1 < rowBeginIndex - tmpCurRowBeginIndex; /* nothing */)
                    {
                        // two situation will not cause stretching of cells(need to adjust width of cells)
                        // case 1
                        // -------------------------- * cell of some row before the former row
                        // | | | | | | | | | | | |
                        // -------------------------- old row
                        // | | | | | | | | |
                        // --------------------------- -- new row
                        // the 3_rd (last) cell of old row has a larger area in new row, but it is ok
                        // case 2
                        // old row -- -----------------------------
                        // | | | | | | |
                        // ----------------------------- * column where some cell before must extend into
                        // --------- new row | |
                        // --------- like this
                        if (psm == csm)
                        {
                            // Both edges and both pixel sums agree, so the next cell of each row
                            // is taken together.
                            if (ptm == ctm)
                            {
                                psm = OldCellRow[of];
                                csm = ColumnArray[of1];
                                ptm += cellWidth[of + OldRowBeginIndex];
                                ctm += cellWidth[of1 + tmpCurRowBeginIndex];
                                of++;
                                of1++;

                            }
                            else if (ptm > ctm)
                            {
                                // need to extend cell of new row
                                int hd = ptm - ctm;
                                // of1 has already moved past the cell just added, so of1 - 1 is
                                // the current-row cell whose right edge is being moved.
                                cellWidth[of1 + tmpCurRowBeginIndex - 1] += hd; // extend the area of current cell
                                ctm += hd;

                            }
                            else
                            { // need to narrow cell of new row
                                int hd = ctm - ptm;
                                cellWidth[of1 + tmpCurRowBeginIndex - 1] -= hd; // narrow the area of current cell
                                ctm -= hd;
                            }
                        }
                        else
                        {
                            // The edges differ, so whichever row has the smaller pixel sum takes
                            // its next cell until the edges meet again.
                            if (ptm > ctm)
                            {
                                // case 2, extend a column
                                csm = ColumnArray[of1];
                                ctm += cellWidth[of1 + tmpCurRowBeginIndex];
                                of1++;

                            }
                            else
                            {
                                // case 1, extend nothing
                                psm = OldCellRow[of];
                                ptm += cellWidth[of + OldRowBeginIndex];
                                of++;
                            }
                        }
                    }

                    // Only set from the second row change on; for the second row it stays 0, which
                    // is where the first row begins.
                    OldRowBeginIndex = tmpCurRowBeginIndex;
                    // end of stretching/narrowing
                }

                // reset stateful variables
                int[] tmpcr = OldCellRow;
                OldCellRow = ColumnArray;
                ColumnArray = tmpcr;

                lastRow = newRow;
                rowBeginIndex = cellIndex;

                // Both totals are reset so that they count only the row now beginning.
                dataTotalWidthTwips = 0;
                negativeWidthCellNum = 0;
            }

            // record that we have a new negative width cell
            if (cellWidth[cellIndex] < 0)
            {
                negativeWidthCellNum++;
            }
            else
            {
                dataTotalWidthTwips += cellWidth[cellIndex];
            }
            // Unsized cells add nothing to dataTotalWidthTwips, so they do not move the recorded
            // edge.
            ColumnArray[cellIndex - rowBeginIndex] = dataTotalWidthTwips;
            cellIndex++;
        }

        // distribute remaining space between all negative width in the row
        widthEachColumn = 0;
        // The last row never triggers a row change inside the loop, so it is settled here with the
        // same steps.
        if (negativeWidthCellNum > 0)
        {
            int dw = (lastWidth - dataTotalWidthTwips) / negativeWidthCellNum;
            if (dw < DEFAULT_CELL_WIDTH)
            {
                // enforce some minimal width
                dw = DEFAULT_CELL_WIDTH;
            }
            widthEachColumn = (int) converter.tenthPointsToPixels(dw);
        }
        int tmpCurRowBeginIndex = rowBeginIndex;
        // compute final cell width in pixels
        for (; rowBeginIndex < numOfCells; rowBeginIndex++)
        {
            if (cellWidth[rowBeginIndex] >= 0)
            {
                // convert width to pixels
                cellWidth[rowBeginIndex] = (int) converter.tenthPointsToPixels(cellWidth[rowBeginIndex]);
            }
            else
            {
                cellWidth[rowBeginIndex] = widthEachColumn;
            }
        }
        // The last row is aligned against the row before it, with the same walk as above.
        int psm = 0;
        int csm = 0;
        int ptm = 0;
        int ctm = 0;
        int of = 0;
        int of1 = 0;
        for (; of < tmpCurRowBeginIndex - OldRowBeginIndex
                || of1 < rowBeginIndex - tmpCurRowBeginIndex; /* nothing */)
        {
            if (psm == csm)
            {
                if (ptm == ctm)
                {
                    psm = OldCellRow[of];
                    csm = ColumnArray[of1];
                    ptm += cellWidth[of + OldRowBeginIndex];
                    ctm += cellWidth[of1 + tmpCurRowBeginIndex];
                    of++;
                    of1++;
                }
                else if (ptm > ctm)
                {
                    // need to extend cell of new row
                    int hd = ptm - ctm;
                    cellWidth[of1 + tmpCurRowBeginIndex - 1] += hd; // extend the area of current cell
                    ctm += hd;

                }
                else
                {
                    // need to narrow cell of new row
                    int hd = ctm - ptm;
                    cellWidth[of1 + tmpCurRowBeginIndex - 1] -= hd; // narrow the area of current cell
                    ctm -= hd;
                }
            }
            else
            {
                if (ptm > ctm)
                {
                    // case 2, extend a column
                    csm = ColumnArray[of1];
                    ctm += cellWidth[of1 + tmpCurRowBeginIndex];
                    of1++;

                }
                else
                {
                    // case 1, extend nothing
                    psm = OldCellRow[of];
                    ptm += cellWidth[of + OldRowBeginIndex];
                    of++;
                }
            }
        }

        // One pixel width per cell index, including merge continuations, which layoutTable skips.
        return cellWidth;
    }

    public GraphicsContext getConverter()
    {
        return converter;
    }

    /**
     * Reads one cell's width against viewWidthTwips, updates its running edge in cellXOffsets and
     * its pixel width in cellTransXOffsets, and returns that pixel width.
     */
    private int computeCellWidth(TableBox tableBox, int startTextOffset,
            ElementProperties tableProps, TableCellBox cellBox, int absoluteStart)
    {
        WidthValue tableProp = (WidthValue) tableProps.getProperty(1000);

        WidthValue cellProp = WidthUtils.getCellProperty(getDocument(), absoluteStart,
                1);
        int cellWidth = WidthUtils.getCellWidth(cellProp, tableProp, viewWidthTwips);

        // compute X-position (in 10th Pt.)
        int cellIndex = cellBox.getIndex();
        // A row's first cell starts the running edge; every later cell adds its width to the edge
        // of the cell before it.
        if (tableBox.isRowStart(cellBox))
        {
            cellXOffsets[cellIndex] = cellWidth;
        }
        else
        {
            cellXOffsets[cellIndex] = cellXOffsets[cellIndex - 1] + cellWidth;
        }
        // a negative width falls back to two thirds of the view width
        if (cellWidth < 0)
        {
            // Example: a negative width with viewWidth 600 gives (600 << 1) / 3 = 400 pixels,
            // while cellXOffsets above has already added the negative value.
            cellWidth = (viewWidth << 1) / 3;
        }
        else
        {
            cellWidth = (int) converter.tenthPointsToPixels(cellWidth);
        }

        // The pixel width is stored before any alignment, which layoutTableAt then applies in
        // place.
        cellTransXOffsets[cellIndex] = cellWidth;

        return cellWidth;
    }

    /**
     * True when layoutContext does not report the range starting at documentStart with length
     * boxLength as valid; layoutContext has to be set first.
     */
    private boolean needsLayout(int documentStart, int boxLength)
    {
        boolean needLayout;

        if (layoutContext.isRangeValid(documentStart, boxLength))
        {
            needLayout = false;
        }
        else
        {
            needLayout = true;
        }

        return needLayout;
    }

    /**
     * Recomputes viewWidthTwips at once, so the setters can be called in either order.
     */
    public void setConverter(GraphicsContext converter)
    {
        this.converter = converter;
        this.viewWidthTwips = this.converter.toTenthPoints(viewWidth);
    }

    /**
     * Sets the view width in pixels.
     *
     * @param viewWidth
     *            the view width
     */
    public void setViewWidth(int viewWidth)
    {
        // Without a converter only the pixel width is stored; setConverter converts it later.
        this.viewWidth = viewWidth;
        if (this.converter != null)
            this.viewWidthTwips = this.converter.toTenthPoints(viewWidth);
    }

    /**
     * Box model read from modelRef at the start of each table; the cell and table methods read it
     * without checking it again.
     */
    private DocBoxesModel layoutContext;

    /**
     * Stack of iterators from the outer table down to the current cell; methods push on entry and
     * pop on exit, and the paragraph layouter receives it whole.
     */
    List<BoxIterator> boxPath;

    /**
     * Volatile, so a stop raised by layout on another thread is seen by the computeRange loop.
     */
    volatile boolean stopRequested;

    Rect2 margins;

    /**
     * Lays out paragraphs and tables, starting at initialStart and moving forward until the next
     * element starts at or past invalidRangeEnd. It then steps backward from just before the first
     * element until it passes invalidRangeStart. It returns the smallest range covering every
     * changed wrap range and every table row laid out.
     */
    @Override
    public TextRange computeRange(int initialStart, int invalidRangeStart,
            int invalidRangeEnd)
    {
        // Without a view width nothing can be wrapped, so the invalid range is returned as it came
        // in.
        if (viewWidth == 0)
        {
            return new TextRange(invalidRangeStart, invalidRangeEnd - invalidRangeStart);
        }

        stopRequested = false;
        DocumentModel documentModel = getDocument();
        boolean reverse = false;
        boolean first = true;
        // Set to one before the start of the first element laid out; the backward walk begins
        // there.
        int posOfLastPara = initialStart;
        int nextPara = initialStart;
        // Cleared here and ORed with layoutChanged after each paragraph layout, including those
        // inside cells.
        needsRefresh = false;

        int length = 0;
        // Sentinels that the first Math.min and Math.max calls replace.
        int layoutStart = Integer.MAX_VALUE;
        int layoutEnd = -1;

        do
        {
            // A nesting level of zero or less marks a paragraph outside any table.
            if (documentModel.getTableNestingLevel(nextPara) <= 0)
            {
                int paragraphStart = readParagraphProperty(nextPara);
                paragraphLayouter.layout(modelRef.get(), paragraphStart,
                        invalidRangeStart, invalidRangeEnd, viewWidth, converter);
                // needsRefresh stays true once any paragraph in this call reports a change.
                needsRefresh |= paragraphLayouter.layoutChanged;
                layoutStart = Math.min(layoutStart, paragraphLayouter.wrapStart);
                layoutEnd = Math.max(layoutEnd, paragraphLayouter.wrapEnd);

                length += paragraphLayouter.paragraphLength;

                if (first)
                {
                    posOfLastPara = paragraphStart - 1;
                    first = false;
                }
                if (!reverse)
                    nextPara = paragraphStart + paragraphLayouter.paragraphLength;
                else
                    nextPara = paragraphStart - 1;
            }
            else
            {
                // Set before layoutTableAt, because needsLayout, layoutTableAt and
                // layoutParagraphCell read this field.
                layoutContext = modelRef.get();
                // the model may already be gone
                if (layoutContext == null)
                {
                    return new TextRange();
                }

                TextRange layoutRange = layoutTableAt(nextPara);
                // layoutTableAt pushes two iterators and never pops them, so the path is emptied
                // here before the next element.
                boxPath.clear();
                layoutStart = Math.min(layoutStart, layoutRange.getStart());
                layoutEnd = Math.max(layoutEnd, layoutRange.getEnd());
                if (first)
                {
                    posOfLastPara = layoutRange.getStart() - 1;
                    first = false;
                }
                if (!reverse)
                    nextPara = layoutRange.getEnd();
                else
                    nextPara = layoutRange.getStart() - 1;

                length += layoutRange.getLength();
            }
            // Going backward, the walk ends once it steps before invalidRangeStart.
            if (reverse)
            {
                if (nextPara < invalidRangeStart)
                {
                    return new TextRange(layoutStart, layoutEnd - layoutStart);
                }
            }
            else
            {
                // Going forward, reaching invalidRangeEnd turns the walk around at posOfLastPara,
                // or ends it at once if that position already lies before invalidRangeStart.
                if (nextPara >= invalidRangeEnd)
                {
                    reverse = true;
                    nextPara = posOfLastPara;
                    if (nextPara < invalidRangeStart)
                    {
                        return new TextRange(layoutStart, layoutEnd - layoutStart);
                    }
                }
            }
        } while (!stopRequested && length < MAX_WRAP_LENGTH);

        return new TextRange(layoutStart, layoutEnd - layoutStart);
    }

    /**
     * Sets the cell's width, paddings, borders and spacing, then lays out the cell's content
     * within the width left after the paddings. Nested tables recurse through layoutTable, and
     * paragraphs go through layoutParagraphCell. The cell's iterator is pushed on boxPath for the
     * duration and popped at the end.
     */
    private void layoutCell(TableCellBox cellBox, int absoluteStart, int tableLevel, int aCellWidth)
    {
        DocumentModel documentModel = getDocument();
        cellBox.setWidth(aCellWidth);

        // margins is filled twice: first with the large defaults used for the paddings, then below
        // with the small defaults used for the borders and the spacing.
        WidthUtils.setDefaultLargeMargins(absoluteStart, tableLevel, this.margins);
        cellBox.setLeftPadding(converter.tenthPointsToPixels(this.margins.left));
        cellBox.setRightPadding(converter.tenthPointsToPixels(this.margins.right));
        cellBox.setTopPadding(converter.tenthPointsToPixels(this.margins.top));
        cellBox.setBottomPadding(converter.tenthPointsToPixels(this.margins.bottom));

        WidthUtils.setDefaultSmallMargins(absoluteStart, tableLevel, this.margins);
        cellBox.setTopBorder(converter.tenthPointsToPixels(this.margins.left));
        cellBox.setLeftBorder(converter.tenthPointsToPixels(this.margins.right));
        cellBox.setBottomBorder(converter.tenthPointsToPixels(this.margins.top));
        cellBox.setCellSpacing(converter.tenthPointsToPixels(this.margins.bottom));

        // Example: a 200-pixel cell with 5-pixel left and right paddings leaves 190 pixels for its
        // content.
        int availWidth = aCellWidth - (cellBox.getLeftPadding() + cellBox.getRightPadding());

        BoxIterator boxIter = cellBox.iteratorAtTextOffset(0);
        // Pushed so that nested layout and the paragraph layouter see this cell's iterator on top
        // of the path.
        boxPath.add(boxIter);
        for (;;)
        {
            if (!boxIter.hasNext())
                break;

            int layoutLength = 0;
            int oldWidth = 0;
            int oldHeight = 0;
            Box curBox = boxIter.getCurrentBox();
            // A nested table is laid out only when its range is invalid, one level deeper; its
            // change in width and height is then passed to the iterator.
            if (curBox instanceof TableBox)
            {
                TableBox curTableBox = (TableBox) curBox;
                int cellBoxRelativeStart = boxIter.getCurrentOffset();
                int cellBoxStart = absoluteStart + cellBoxRelativeStart;
                layoutLength = curTableBox.getLength();
                if (needsLayout(cellBoxStart, layoutLength))
                {
                    oldWidth = curTableBox.getWidth();
                    oldHeight = curTableBox.getHeight();
                    // The nested table gets the content width of this cell as its wrap width.
                    layoutTable(curTableBox, cellBoxStart, tableLevel + 1, availWidth);
                    int dw = curTableBox.getWidth() - oldWidth;
                    int dh = curTableBox.getHeight() - oldHeight;
                    boxIter.adjustDimensions(dw, dh);
                }
                boxIter.next();
            }
            else if (curBox instanceof TextBox)
            {
                int cellParaBoxRelativeStart = boxIter.getCurrentOffset();
                int length = documentModel.countToEnd(absoluteStart + cellParaBoxRelativeStart, PropertyType.paragraphProperties);
                boolean needsLayout = needsLayout(absoluteStart + cellParaBoxRelativeStart,
                        length);
                // When layout is needed the iterator is not advanced here; the loop comes back to
                // the same box and moves on only once needsLayout reports its range valid.
                if (needsLayout)
                {
                    this.layoutParagraphCell(absoluteStart + cellParaBoxRelativeStart,
                            availWidth);
                }
                else
                {
                    boxIter.next();
                }
                continue;
            }
            else
            {
                // Any box that is neither a table nor a text box ends the cell's layout.
                break;
            }

            int index = boxPath.size() - 1;
            if (boxIter != boxPath.get(index))
            {
                boxPath.set(index, boxIter);
            }
        }
        // Pops the entry pushed at the start, leaving the path as the caller had it.
        boxPath.remove(boxPath.size() - 1);
    }

    /**
     * Lays out the paragraph at absoluteStart to the given width; an invalid range from 0 to
     * Integer.MAX_VALUE makes it count as invalid wherever it lies, and boxPath tells the layouter
     * where the paragraph sits in the boxes.
     */
    private void layoutParagraphCell(int absoluteStart, int aCellWidth)
    {
        final int rangeLength = Integer.MAX_VALUE;
        paragraphLayouter.layoutWithPath(layoutContext, absoluteStart, 0, rangeLength,
                aCellWidth, converter,
                boxPath);
        needsRefresh |= paragraphLayouter.layoutChanged;

    }

    /*
     * not a public interface
     */
    private void layoutTable(TableBox tableBox, int absoluteStart, int tableLevel, int availWidth)
    {
        // Lays out every cell of a nested table with widths from computeCellWidths, skipping cells
        // whose range is valid and cells that continue a vertical merge. It updates the height of
        // each row once its last cell is done, and pops its iterator before returning.
        TableBox.TableBoxIterator boxIter = (TableBox.TableBoxIterator) tableBox.iteratorAtTextOffset(0);
        boxPath.add(boxIter);
        // cellCount runs over every cell, so it stays equal to the cell index used in cellWidths.
        int cellCount = 0; // counts each cell -- regardless of it being an attached
        int rowIndex = 0;
        int[] cellWidths = computeCellWidths(tableBox, absoluteStart, tableLevel, availWidth);
        for (;;)
        {
            if (!boxIter.hasNext())
            {
                break;
            }

            TableCellBox curBox = (TableCellBox) boxIter.getCurrentBox();

            int cellBoxRelativeStart = boxIter.getCurrentOffset();
            int cellBoxStart = absoluteStart + cellBoxRelativeStart;

            // Only if this is not an attached cell!
            if ((!curBox.hasCell() || (curBox.getCellRow() == cellCount)))
            {
                // Only cells that are not merge continuations reach this point, namely those with
                // no merge or those whose merge starts at their own index.
                if (needsLayout(cellBoxStart, curBox.getLength()))
                {
                    // layout the cell
                    layoutCell(curBox, cellBoxStart, tableLevel, cellWidths[cellCount]);

                    int dw = -1;
                    int dh = 0;
                    boxIter.adjustDimensions(dw, dh);
                }
            }
            cellCount++;
            boxIter.nextBox();

            int newRowIndex = -1;
            if (!boxIter.hasNext())
            {
                // at the end - pretend a new row is beginning, to update the last row
            }
            else
            {
                newRowIndex = tableBox.rowIndexOf(boxIter);
            }

            // A row's height is updated once after all of its cells; at the end, the -1 set above
            // always differs, so the last row is updated too.
            if (newRowIndex != rowIndex)
            {
                tableBox.updateRowHeight(rowIndex);
                rowIndex = newRowIndex;
            }
        }
        // Pops the iterator pushed at the start.
        boxPath.remove(boxPath.size() - 1);
    }

    /**
     * Re-lays the table row that contains absoluteStart: finds the table box in the root box, lays
     * out each cell of the row whose range is invalid, updates row heights, and passes the table's
     * size change to its parent. It returns the text range from the start of the row covering
     * every cell it visited.
     */
    public TextRange layoutTableAt(int absoluteStart)
    {
        BoxIterator topBoxIter = layoutContext.rootBox.iteratorAtTextOffset(absoluteStart);
        TableBox tableBox = (TableBox) topBoxIter.getCurrentBox();

        int cellCount = tableBox.getCellCount();
        // adjust data structures to hold the computation values
        if (cellCount > cellXOffsets.length)
        {
            // Grows both offset arrays in steps of 64 while keeping their contents; for example, a
            // table of 130 cells grows them from 64 to 192.
            int cSize = cellXOffsets.length;
            while (cSize < cellCount)
            {
                cSize += 64;
            }
            int[] buf1 = new int[cSize];
            System.arraycopy(cellXOffsets, 0, buf1, 0, cellXOffsets.length);
            this.cellXOffsets = buf1;

            int[] buf2 = new int[cSize];
            System.arraycopy(cellTransXOffsets, 0, buf2, 0, cellTransXOffsets.length);
            this.cellTransXOffsets = buf2;

        }

        // Old dimensions are kept so that only the difference is passed to the parent at the end.
        int oldTableBoxWidth = tableBox.getWidth();
        int oldTableBoxHeight = tableBox.getHeight();

        int tableBoxStart = topBoxIter.getCurrentOffset();
        boxPath.add(topBoxIter);

        // offset within table box
        int textRangeStart = absoluteStart;
        // Despite its name, this is the offset of absoluteStart within the table box.
        int textRangeLengthWithinTable = textRangeStart - tableBoxStart;
        DocumentModel documentModel = getDocument();
        // Table properties are read at the table's last character, at nesting level 1.
        ElementProperties tableProps = documentModel.getTableProperties(tableBoxStart
                + tableBox.getLength() - 1, 1,
                PropertyType.tableProperties);

        // layout starts at the beginning of the row
        TableBox.TableBoxIterator rowStartBoxIter = (TableBox.TableBoxIterator) tableBox.iteratorAtTextOffset(textRangeLengthWithinTable);
        MutableInt rowStartCoord = new MutableInt();
        MutableInt rowEndCoord = new MutableInt();
        // getRowBounds fills in the first and last cell coordinates of the row at that offset; the
        // loop below runs from the first to the last.
        tableBox.getRowBounds(rowStartBoxIter, rowStartCoord, rowEndCoord);

        TableBox.TableBoxIterator boxIter = tableBox.iteratorOf(rowStartCoord.value);
        // Not popped here; computeRange clears boxPath after this call returns.
        boxPath.add(boxIter);

        boxIter.getCurrentBox();
        // The returned range starts at the row's first cell, not at absoluteStart.
        int textStart = boxIter.getCurrentOffset() + tableBoxStart;
        int textLength = 0;

        TextRange layoutChanges = null;
        int rowIndex = tableBox.rowIndexOf(boxIter);

        do
        {
            // Stops past the row's last cell or at the end of the table.
            if (!boxIter.hasNext() || boxIter.nextIndex() > rowEndCoord.value)
            {
                break;
            }

            int cellIndex = boxIter.nextIndex();

            TableCellBox curBox = (TableCellBox) boxIter.getCurrentBox();
            int cellBoxRelativeStart = boxIter.getCurrentOffset();
            int cellBoxStart = tableBoxStart + cellBoxRelativeStart;

            // update necessary layout data
            if (needsLayout(cellBoxStart, curBox.getLength()))
            {
                // a vertically merged continuation cell takes the offsets of
                // the cell where the merge began
                if (curBox.hasCell() && (curBox.getCellRow() != cellIndex))
                {
                    // A merge continuation takes the edge and pixel width of the cell its merge
                    // began in, without reading a width of its own.
                    int startCellIndex = curBox.getCellRow();
                    cellXOffsets[cellIndex] = cellXOffsets[startCellIndex];
                    cellTransXOffsets[cellIndex] = cellTransXOffsets[startCellIndex];
                }
                else
                {
                    int cellWidth = computeCellWidth(tableBox, tableBoxStart, tableProps,
                            curBox, cellBoxStart);

                    // From the second row on, this cell's pixel width is aligned against the row
                    // above, using cellXOffsets as edges in tenth points and cellTransXOffsets as
                    // pixel widths.
                    if (rowIndex > 0)
                    {
                        // Index range of the previous row's cells, taken from rowCellIndices.
                        int preCellIndexBeginOfRow = tableBox.rowCellIndices[rowIndex - 1][0];
                        int cellIndexTailOfRow = preCellIndexBeginOfRow + tableBox.rowCellIndices[rowIndex - 1].length;

                        int curCellIndexBeginOfRow = tableBox.rowCellIndices[rowIndex][0];
                        int curCellIndexTailOfRow = curCellIndexBeginOfRow + tableBox.rowCellIndices[rowIndex].length;

                        // The walk ends once the current row has passed cellIndex, so only cells
                        // up to this one are adjusted; later cells are aligned when their own turn
                        // comes.
                        int ptm = 0;
                        int ctm = 0;

                        // Start to go through all the cells in this row and
                        // former row
                        while ((preCellIndexBeginOfRow < cellIndexTailOfRow
                                || curCellIndexBeginOfRow < curCellIndexTailOfRow)
                                && (curCellIndexBeginOfRow <= cellIndex))
                        {
                            // two situation will not cause stretching of cells(need
                            // to adjust width of cells)
                            // case 1
                            // -------------------------- * cell of some row before
                            // the former row
                            // | | | | | | | | | | | |
                            // --------------------------
                            // old row
                            // | | | | | | | | |
                            // ---------------------------
                            // new row
                            // the 3_rd (last) cell of old row has a larger area in
                            // new row, but it is ok
                            // case 2
                            // old row --
                            // -----------------------------
                            // | | | | | | |
                            // ----------------------------- *
                            // column where some cell before must extend into
                            // new row
                            // --------- like this
                            // | |
                            // ---------
                            if (cellXOffsets[preCellIndexBeginOfRow] == cellXOffsets[curCellIndexBeginOfRow])
                            {
                                // Matching edges with equal pixel sums mean both rows advance
                                // together.
                                if (ptm == ctm)
                                {
                                    // need not to stretch a column, only move forward
                                    ptm += cellTransXOffsets[preCellIndexBeginOfRow];
                                    ctm += cellTransXOffsets[curCellIndexBeginOfRow];
                                    preCellIndexBeginOfRow++;
                                    curCellIndexBeginOfRow++;

                                }
                                else
                                {
                                    if (ptm > ctm)
                                    {
                                        // need to extend cell of new row
                                        int hd = ptm - ctm;
                                        cellTransXOffsets[curCellIndexBeginOfRow - 1] += hd; // extend the area of current cell
                                        ctm += hd;
                                    }
                                    else
                                    {
                                        // need to narrow cell of new row
                                        int hd = ctm - ptm;
                                        cellTransXOffsets[curCellIndexBeginOfRow - 1] -= hd; // narrow the area of current cell
                                        ctm -= hd;
                                    }
                                }
                            }
                            else
                            {
                                // Edges differ: the row whose tenth-point edge is behind takes its
                                // next cell.
                                if (cellXOffsets[preCellIndexBeginOfRow] > cellXOffsets[curCellIndexBeginOfRow])
                                {
                                    // case 2, extend a column
                                    ctm += cellTransXOffsets[curCellIndexBeginOfRow];
                                    curCellIndexBeginOfRow++;

                                }
                                else
                                {
                                    // case 1, extend nothing
                                    ptm += cellTransXOffsets[preCellIndexBeginOfRow];
                                    preCellIndexBeginOfRow++;
                                }
                            }
                        }
                    }
                    // assign cellWidth temporarily
                    cellWidth = cellTransXOffsets[cellIndex];
                    // now lay out
                    layoutCell(curBox, cellBoxStart, 1, cellWidth);
                    // The cell was laid out with cellTransXOffsets[cellIndex], the width left
                    // after alignment.
                    boxIter.adjustDimensions(-1, 0);
                }
            }

            // Every visited cell counts toward the returned length, whether or not it needed
            // layout.
            textLength += curBox.getLength();
            boxIter.nextBox();

            int newRowIndex = -1;
            if (!boxIter.hasNext())
            {
                // at the end - pretend a new row is beginning, to update the last row
            }
            else
            {
                newRowIndex = tableBox.rowIndexOf(boxIter);
            }

            if (newRowIndex != rowIndex)
            {
                tableBox.updateRowHeight(rowIndex);
                rowIndex = newRowIndex;
            }
        } while (true);

        // The table's change in width and height is passed up so that the enclosing boxes adjust
        // their sizes.
        topBoxIter.adjustDimensions(tableBox.getWidth() - oldTableBoxWidth, tableBox.getHeight()
                - oldTableBoxHeight);
        layoutChanges = new TextRange(textStart, textLength);

        return layoutChanges;
    }
}
