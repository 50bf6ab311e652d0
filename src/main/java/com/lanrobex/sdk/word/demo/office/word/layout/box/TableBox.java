/*
 * Lays out a table as one flat vector of cell boxes in row order, with rowCellIndices mapping each
 * row to the cell indices it holds and parallel per-row arrays caching height, width and text
 * length. Cells are added one at a time through insertCell at insertIndex, and splitRow decides
 * whether the next insertion continues the current row or opens a new one. Vertically merged cells
 * share a MergeRange of sorted cell indices, which linkVerticalMerges or linkXAlignedMerges build
 * from cell properties read from a DocumentModel; width queries such as getCellWidth then use the
 * range's first cell, and height queries sum the rows a merge spans. TableBoxIterator walks cells
 * while tracking the running text offset, and SpanIterator visits the cells inside the rectangle
 * between two cells. Row width, row text length, total width and total length are lazy caches in
 * which -1 marks a stale value.
 */
package com.lanrobex.sdk.word.demo.office.word.layout.box;

import com.lanrobex.sdk.word.demo.office.util.MutableInt;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyType;
import com.lanrobex.sdk.word.demo.office.word.props.WidthValue;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;

import java.util.ListIterator;
import java.util.Vector;

public class TableBox extends Box {
    /**
     * Length of the four scratch arrays used by the two merge-linking passes; they are indexed by
     * a cell's position within its row, so they cover rows of up to 64 cells.
     */
    private static final int TEMP_ARRAY_SIZE = 64;

    /**
     * Pixel origin of a cell relative to the table's top-left corner, as filled in by
     * getCellCoordinates; both fields start at 0, which getCoordinates returns as is for a table
     * without cells.
     */
    public static class CellCoords {
        public int x = 0;
        public int y = 0;
    }

    // A MergeRange is a list of sorted numbers that represent merged cells.
    // The list is sorted to improve speed.
    public class MergeRange {

        /**
         * Cell indices in ascending order. Every range holds at least one entry because the
         * constructor adds the first, and getFirst, getLast and findIndex read the vector without
         * checking for emptiness.
         */
        protected Vector<Integer> positions = new Vector<Integer>();

        public MergeRange(int position) {
            Integer pos = new Integer(position);
            positions.add(pos);
        }

        /**
         * findIndex gives the slot of the first entry not smaller than the new position, and -1
         * means the position is larger than every entry, so it is appended; either way the vector
         * stays ascending. An equal value is placed before the existing one, so duplicates can
         * occur. Example: [2,5,9] plus 6 gives index 2 and [2,5,6,9].
         */
        public void addPosition(int position) {
            int index = findIndex(position);
            if (index != -1)
                positions.insertElementAt(new Integer(position), index);
            else
                positions.add(new Integer(position));
        }

        /**
         * True only when the slot reported by findIndex holds exactly position; a -1 result,
         * meaning the position is larger than every entry, fails the range check and yields false.
         */
        public boolean containsPosition(int position) {
            boolean contains = false;

            int index = findIndex(position);
            if (index >= 0 && index < positions.size()) {
                if ((positions.get(index)).intValue() == position) {
                    contains = true;
                }
            }
            return Boolean.parseBoolean(String.valueOf(contains));
        }

        /**
         * Binary search returning the index of the first entry greater than or equal to pos, or -1
         * when pos exceeds every entry. The window halves until at most two entries remain, and
         * those two decide. Example: [2,5,9,12] with pos 10 narrows to 9 and 12 and returns 3; pos
         * 9 hits an equal midpoint and returns 2; pos 1 returns 0.
         */
        private int findIndex(int pos) {
            int mRangeSize = positions.size();
            int retunValue = 0;
            int mLastCellIndex = mRangeSize - 1;
            do {
                // Two entries or fewer are left: keep the lower slot if it already reaches pos,
                // else take the upper one if it does, else report -1.
                if (mLastCellIndex - retunValue <= 1) {
                    if (positions.get(retunValue).intValue() < pos) {
                        if (positions.get(mLastCellIndex).intValue() < pos) {
                            retunValue = -1;
                        } else {
                            retunValue = mLastCellIndex;
                        }
                    }
                    return retunValue;
                }
                int j = (mLastCellIndex + retunValue) / 2;
                int k = positions.get(j).intValue();
                if (k < pos) {
                    retunValue = j;
                } else if (k > pos) {
                    mLastCellIndex = j;
                } else {
                    retunValue = j;
                    break;
                }
            } while (retunValue < mLastCellIndex);

            // The loop is left only through the equality break or the early return, so here the
            // entry equals pos and no step forward is taken.
            if (positions.get(retunValue).intValue() < pos) {
                retunValue += 1;
            }
            return retunValue;
        }

        /**
         * The largest index in the range, since the vector is kept ascending; getFirst likewise
         * gives the smallest.
         */
        public int getLast() {
            return positions.get(positions.size() - 1).intValue();
        }

        public int getFirst() {
            return positions.get(0).intValue();
        }

        // Shifts the positions from the indicated one onwards; the n-th of
        // them moves by n times the specified amount.
        protected void shiftFrom(int position, int amount) {
            // The shift starts at the first entry not smaller than position; -1 means every entry
            // lies before it and nothing moves. Example: [2,5,9] with shiftFrom(5,1) gives
            // [2,6,11], since 5 moves by 1 and 9 by 2.
            int index = findIndex(position);
            if (index != -1) {
                int rangeSize = positions.size();
                for (int i = index; i < rangeSize; ++i) {
                    int pos = i - index + 1;
                    pos = pos * amount + (positions.get(i)).intValue();
                    positions.set(i, new Integer(pos));
                }
            }
        }
    }

    /**
     * Visits the cells inside the rectangle spanned by two cells, row by row, reporting each
     * visited cell's text offset and length. Call hasNext, then advance, then read getTextOffset
     * and getCellTextLength; horizontally the rectangle runs from the leftmost to the rightmost
     * edge of the two end cells.
     */
    public class SpanIterator {

        /**
         * Row being scanned; advance moves it down one row at a time and stops once it passes
         * endRow.
         */
        private int startRow;
        private int endRow;
        private int cellIndex;
        /**
         * Text offset of the cell at cellIndex, kept in step by adding the length of every visited
         * or skipped cell.
         */
        private int runningOffset;
        /**
         * Left pixel edge of the next cell to visit in the current row; once it reaches columnEnd
         * the row is finished.
         */
        private int widthSum;
        /**
         * Left and right pixel bounds of the span, the same for every row.
         */
        private int columnStart;
        private int columnEnd;
        /**
         * Length and offset of the cell most recently visited by advance; both stay 0 until
         * advance first runs.
         */
        private int cellTextLength;
        private int textOffset;

        /**
         * The ends are swapped so start is the lower cell index, then the column bounds take the
         * smaller left edge and the larger right edge of the two cells. Example: start at x 0 with
         * width 30 and end at x 20 with width 40 give columnStart 0 and columnEnd 60. The first
         * cell visited is the one in startRow covering columnStart, and its left edge and text
         * offset seed widthSum and runningOffset.
         */
        SpanIterator(int start, int end) {
            if (end < start) {
                int temp = start;
                start = end;
                end = temp;
            }
            startRow = rowOfCell(start);
            endRow = rowOfCell(end);
            int xStart = columnWidthBefore(startRow, start);
            int xEnd = columnWidthBefore(endRow, end);
            int spanEnd = xStart
                    + cells.get(start).getWidth();
            int rightEnd = xEnd + cells.get(end).getWidth();
            columnStart = xStart < xEnd ? xStart : xEnd;
            columnEnd = rightEnd > spanEnd ? rightEnd : spanEnd;
            MutableInt x = new MutableInt();
            cellIndex = findCellAtOffset(startRow, columnStart, x);
            widthSum = x.value;
            runningOffset = getTextOffsetOfCell(cellIndex);
        }

        public int getCellTextLength() {
            return cellTextLength;
        }

        public int getTextOffset() {
            return textOffset;
        }

        /**
         * More cells remain while the next cell's left edge is short of the span's right bound;
         * after the last row, advance leaves widthSum at or past columnEnd, which ends the walk.
         */
        public boolean hasNext() {
            return widthSum < columnEnd;
        }

        /**
         * Records the current cell, then steps right, or, when the row's width is used up, jumps
         * to the cell at columnStart in the next row. A cell whose getCellRow differs from its own
         * index makes the loop run again, so the values left behind belong to the cell after it.
         */
        public void advance() {
            for (;;) {
                TableCellBox cellbox = cells.get(cellIndex);
                int next = cellIndex;
                boolean cont = false;
                if (cellbox.hasCell()) {
                    next = cellbox.getCellRow();
                    cont = next != cellIndex;
                }
                textOffset = runningOffset;
                cellTextLength = cellbox.getLength();
                runningOffset += cellTextLength;
                // For a cell with a merge, the width added is that of its getCellRow target rather
                // than its own.
                widthSum += cells.get(next).getWidth();
                if (widthSum >= columnEnd) {
                    ++startRow;
                    if (startRow > endRow) {
                        break;
                    }
                    // Cells from just after the current one up to the new row's start cell are
                    // passed over; their text still counts toward runningOffset so the offsets
                    // stay correct.
                    next = cellIndex + 1;
                    MutableInt x = new MutableInt();
                    cellIndex = findCellAtOffset(startRow, columnStart, x);
                    widthSum = x.value;
                    for (; next < cellIndex; ++next)
                        runningOffset += cells.get(next)
                                .getLength();
                } else {
                    ++cellIndex;
                }
                if (!cont)
                    break;
            }
        }
    }

    /**
     * ListIterator-style cursor over the cells: cellIndex is the index of the cell nextBox
     * returns, and textOffset is the start offset of the box most recently returned. The length of
     * a box returned by nextBox waits in previousTextLength and is added to textOffset on the next
     * move. Example: lengths 3 and 4 from offset 0: nextBox gives cell 0 at 0, nextBox gives cell
     * 1 at 3, then previousBox adds the pending 4, subtracts 4 and gives cell 1 at 3 again. Cells
     * must not be added or removed meanwhile, as Vector's list iterator is fail-fast.
     */
    public class TableBoxIterator implements BoxIterator {

        /**
         * After a forward move the last returned cell sits at cellIndex - 1, otherwise at
         * cellIndex; getYOffset and replaceBox depend on this, and both refuse to work in the
         * initial state.
         */
        private static final int STATE_INITIAL = 0;
        private static final int STATE_AFTER_NEXT = 1;
        private static final int STATE_AFTER_PREVIOUS = 2;

        protected int cellIndex;
        protected int textOffset;
        protected int previousTextLength;
        protected int cellTextLength;
        private ListIterator<TableCellBox> cellIterator;
        /**
         * Index of the last cell returned, used by adjustDimensions and adjustLength to find the
         * row whose caches they refresh; -1 before any move.
         */
        private int lastBoxIndex = -1;
        private int state;

        /**
         * Positioned before cell start, with its text offset computed from the table's row text
         * lengths.
         */
        protected TableBoxIterator(int start) {
            cellIndex = start;
            cellIterator = cells.listIterator(start);
            textOffset = getTextOffsetOfCell(cellIndex);
            state = STATE_INITIAL;
            previousTextLength = 0;
        }

        /**
         * Positioned before cell start with an offset the caller already knows, skipping the
         * recomputation.
         */
        protected TableBoxIterator(int start, int textOffset) {
            cellIndex = start;
            cellIterator = cells.listIterator(start);
            this.textOffset = textOffset;
            state = STATE_INITIAL;
            previousTextLength = 0;
        }

        @Override
		public void insertBox(Box box) {
            throw new UnsupportedOperationException();
        }

        @Override
		public BoxIterator iteratorAtCurrentOffset() {
            // Only the cursor position and text offset are carried over; the pending length and
            // state start fresh.
            return new TableBoxIterator(cellIndex, textOffset);
        }

        @Override
		public Box getCurrentBox() {
            // The cell at the cursor is returned without moving the list iterator, after the
            // pending length is folded into textOffset; its index field is refreshed so
            // indexOfCell can find it.
            textOffset += previousTextLength;
            previousTextLength = 0;

            TableCellBox cellbox = cells.get(cellIndex);

            cellbox.index = cellIndex;
            lastBoxIndex = cellIndex;
            state = STATE_AFTER_PREVIOUS;

            return cellbox;
        }

        public int getCellTextLength() {
            return cellTextLength;
        }

        @Override
		public int getCurrentOffset() {
            return textOffset;
        }

        @Override
		public int getYOffset() {
            // Reports the top of the last returned cell; before any move there is no such cell, so
            // it throws.
            if (state == STATE_INITIAL)
                throw new IllegalStateException();

            return state != STATE_AFTER_NEXT ? getCellTop(cellIndex)
                    : getCellTop(cellIndex - 1);
        }

        @Override
        public boolean hasNext() {
            return cellIterator.hasNext();
        }

        @Override
        public boolean hasPrevious() {
            return cellIterator.hasPrevious();
        }

        @Override
        public Box nextBox() {
            // The pending length of the previous box is added first, so textOffset ends at the
            // returned cell's start; that cell's own length becomes the new pending amount.
            TableCellBox cellbox = cellIterator.next();

            cellbox.index = cellIndex;
            lastBoxIndex = cellIndex++;
            textOffset += previousTextLength;
            int length = cellbox.getLength();
            cellTextLength = length;
            previousTextLength = length;
            state = STATE_AFTER_NEXT;

            return cellbox;
        }

        @Override
		public int nextIndex() {
            return cellIndex;
        }

        @Override
		public void adjustDimensions(int widthDiff, int heightDiff) {
            // A height change refreshes the row's height at once, while a width change only marks
            // the row's width stale for getRowWidth to recompute later.
            int rowIndex = rowOfCell(lastBoxIndex);
            if (rowIndex >= 0) {
                if (heightDiff != 0)
                    updateRowHeight(rowIndex);
                if (widthDiff != 0)
                    invalidateRowWidth(rowIndex);
            }
        }

        @Override
		public void adjustLength(int lengthDiff) {
            // The row's text length is marked stale, textOffset is recomputed for the cursor cell
            // from the table, and the change is applied to the table's total length.
            int rowIndex = rowOfCell(lastBoxIndex);
            if (rowIndex >= 0)
                invalidateRowTextLength(rowIndex);
            textOffset = getTextOffsetOfCell(cellIndex);
            textLength += lengthDiff;
        }

        @Override
		public Box previousBox() {
            // Adding the pending length and then subtracting the returned cell's length leaves
            // textOffset at that cell's start, with nothing pending.
            TableCellBox cellbox = cellIterator.previous();

            --cellIndex;
            cellbox.index = cellIndex;
            lastBoxIndex = cellIndex;
            textOffset += previousTextLength;
            int length = cellbox.getLength();
            cellTextLength = length;
            previousTextLength = length;
            textOffset -= previousTextLength;
            previousTextLength = 0;
            state = STATE_AFTER_PREVIOUS;

            return cellbox;
        }

        @Override
		public int previousIndex() {
            return cellIndex - 1;
        }

        @Override
		public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
		public void replaceBox(Box box) {
            // After nextBox the replaced cell is at cellIndex - 1, and the length difference is
            // applied to textOffset and to the table's total; after a backward move no offset
            // changes. The list iterator's set replaces the element it last returned.
            if (state == STATE_INITIAL)
                throw new IllegalStateException();

            if (state == STATE_AFTER_NEXT) {
                TableCellBox cellbox = cells
                        .get(cellIndex - 1);
                int lengthDiff = box.getLength() - cellbox.getLength();
                textOffset += lengthDiff;
                textLength += lengthDiff;
            }
            cellIterator.set((TableCellBox) box);
        }

        @Override
        public void set(Box box) {
            replaceBox(box);
        }

        @Override
        public Box previous() {
            return previousBox();
        }

        @Override
        public Box next() {
            return nextBox();
        }

        @Override
        public void add(Box box) {
            insertBox(box);
        }
    }

    /**
     * Every merge range in creation order, created on first use by addMergeRange; insertCell
     * shifts their entries when cell indices move.
     */
    protected Vector<MergeRange> mergeRanges;
    /**
     * When false, the next insertCell joins the row holding insertIndex; when true, it opens a new
     * row after the row of the previous cell. splitRow sets it at row ends.
     */
    protected boolean rowsValid;
    public int rowCount;
    /**
     * Pixel height of each row, summed to place rows vertically; a row created by insertCell or
     * splitRow starts at 0 until updateRowHeight runs.
     */
    private int[] rowHeights;
    /**
     * getRowWidth recomputes a row's width only when its entry is -1, as set by
     * invalidateRowWidth.
     */
    private int[] rowWidths;
    /**
     * Cached text length per row; getRowTextLength recomputes any entry of 0 or less, and the
     * row-creating paths of insertCell and splitRow reset every entry to -1.
     */
    private int[] rowTextLengths;
    /**
     * Cell indices of each row, ascending and contiguous, so rowCellIndices[r][0] is a row's first
     * cell and the next row's first cell bounds it; rowOfCell's binary search relies on this
     * order.
     */
    public int[][] rowCellIndices;
    protected Vector<TableCellBox> cells;
    /**
     * Sum of all cell text lengths, -1 while unknown; getLength computes it on demand and
     * adjustLength updates it by differences.
     */
    protected int textLength;
    /**
     * Width of the widest row, -1 until getWidth computes it; invalidateRowWidth resets it so a
     * changed row is taken into account.
     */
    private int cachedWidth = -1;
    /**
     * Cell index at which insertCell places the next cell, advanced by one per insertion; -1 turns
     * insertion off.
     */
    protected int insertIndex;

    /**
     * Starts with no rows or cells; rowsValid true and insertIndex 0 let the first insertCell take
     * the branch that builds the first row.
     */
    public TableBox() {
        rowCount = 0;
        rowHeights = null;
        rowWidths = null;
        rowTextLengths = null;
        rowCellIndices = null;
        mergeRanges = null;
        cells = null;
        textLength = -1;
        insertIndex = 0;
        rowsValid = true;
    }

    public void insertCell(TableCellBox cellbox) {
        // An insert position of -1 turns insertion off, so the cell is dropped.
        if (insertIndex == -1)
            return;

        if (rowCellIndices != null) {
            // The table row cache is valid. It has to be updated.
            if (!rowsValid) {
                // The cell joins the row that holds insertIndex, and that row's index array grows
                // by one slot. Example: row [3,4,5] with insertIndex 4 becomes [3,4,5,6]: 3 is
                // kept, 4 is placed, and the old 4 and 5 move to 5 and 6. Appending at 6 also
                // gives [3,4,5,6].
                int rowIndex = 0;
                if (insertIndex > 0) {
                    rowIndex = rowOfCell(insertIndex);
                }
                // Merge ranges are shifted before the insert so their stored indices keep naming
                // the same cells after the vector moves them.
                shiftMergeRanges(insertIndex, 1);
                cells.add(insertIndex, cellbox);
                int cellCount = rowCellIndices[rowIndex].length;
                int[] dst = new int[cellCount + 1];
                boolean cells = false;
                for (int i = 0; i < cellCount; ++i) {
                    if (rowCellIndices[rowIndex][i] < insertIndex)
                        dst[i] = rowCellIndices[rowIndex][i];
                    else if (rowCellIndices[rowIndex][i] != insertIndex)
                        dst[i + 1] = 1 + rowCellIndices[rowIndex][i];
                    else {
                        dst[i] = insertIndex;
                        dst[i + 1] = 1 + rowCellIndices[rowIndex][i];
                        cells = true;
                    }
                }

                // No entry equalled insertIndex, so the new cell goes after all existing ones at
                // the row's end.
                if (!cells)
                    dst[cellCount] = insertIndex;
                cellbox.index=(insertIndex);
                rowCellIndices[rowIndex] = dst;
                ++insertIndex;
            } else {
                // Opening a new row: it goes right after the row holding the previous cell, or
                // first when inserting at 0, and every per-row array grows by one.
                int rowIndex = insertIndex > 0 ? 1 + rowOfCell(insertIndex - 1)
                        : 0;
                int[] cellIndices = new int[1];
                shiftMergeRanges(insertIndex, 1);
                cells.add(insertIndex, cellbox);
                cellIndices[0] = insertIndex;
                int[][] rowCells = new int[1 + rowCount][];
                int[] rowHeights = new int[1 + rowCount];
                int[] rowWidths = new int[1 + rowCount];
                int[] rowTextLengths = new int[1 + rowCount];
                for (int i = 0; i < rowCount; ++i) {
                    if (i < rowIndex) {
                        rowCells[i] = this.rowCellIndices[i];
                        rowHeights[i] = this.rowHeights[i];
                        rowWidths[i] = this.rowWidths[i];
                        rowTextLengths[i] = -1;
                    } else if (i == rowIndex) {
                        rowCells[i] = cellIndices;
                        rowCells[i + 1] = this.rowCellIndices[i];
                        rowTextLengths[i] = -1;
                    } else {
                        rowCells[i + 1] = this.rowCellIndices[i];
                        rowHeights[i + 1] = this.rowHeights[i];
                        rowWidths[i + 1] = this.rowWidths[i];
                        rowTextLengths[i + 1] = -1;
                    }
                }

                // Inserting after the last row: the loop never reached i == rowIndex, so the new
                // row is placed here.
                if (rowIndex == rowCount)
                    rowCells[rowIndex] = cellIndices;
                ++rowCount;
                rowCellIndices = rowCells;
                this.rowHeights = rowHeights;
                this.rowWidths = rowWidths;
                this.rowTextLengths = rowTextLengths;
                cellbox.index=insertIndex;
                ++insertIndex;
                // Following cells now join this new row until splitRow sets rowsValid again.
                rowsValid = false;
            }
        } else if (insertIndex == 0) {
            // First cell of an empty table: a single one-cell row is built. Without rows and with
            // a nonzero insert position nothing happens.
            rowCellIndices = new int[1][1];
            rowHeights = new int[1];
            rowWidths = new int[1];
            rowTextLengths = new int[1];
            rowTextLengths[0] = -1;
            rowCount = 1;
            rowCellIndices[0][0] = 0;
            cells = new Vector<TableCellBox>();
            cells.add(0, cellbox);
            ++insertIndex;
            rowsValid = false;
            cellbox.index=0;
        }
    }

    public void setInsertPosition(TableBoxIterator iterator) {
        // Insertion moves to the iterator's cursor cell, or to cell 0 when the iterator is null.
        if (iterator != null)
            insertIndex = iterator.cellIndex;
        else
            insertIndex = 0;
    }

    @Override
    public void validate() {
        // Each cell is validated in row order while each row's height is recomputed as its tallest
        // cell and its width as the sum of cell widths, using the getCellRow target for merged
        // cells. The pass stops at the first row whose cached height or width differs, so later
        // rows' cells are not validated then; the final width and text checks only decide whether
        // to return early.
        int totalWidth = 0;
        for (int rowIndex = 0; rowIndex < rowCellIndices.length; ++rowIndex) {
            int rowWidth = 0;
            int rowHeight = 0;
            int[] rowCells = rowCellIndices[rowIndex];
            for (int i = 0; i < rowCells.length; ++i) {
                int cellIndex = rowCells[i];
                TableCellBox cellbox = cells.get(cellIndex);
                cellbox.validate();
                rowHeight = Math.max(rowHeight, cellbox.getHeight());
                if (rowWidth != -1) {
                    if (cellbox.hasCell()
                            && cellbox.getCellRow() != cellIndex) {
                        rowWidth += cells
                                .get(cellbox.getCellRow()).getWidth();
                    } else {
                        rowWidth += cellbox.getWidth();
                    }
                }
            }

            if (rowHeights[rowIndex] != rowHeight) {
                return;
            }

            if (rowWidths[rowIndex] != rowWidth) {
                return;
            }
            totalWidth = Math.max(totalWidth, rowWidth);
        }

        if (cachedWidth != -1 && totalWidth != cachedWidth) {
            return;
        }

        int tblTextLength = 0;
        int cellCount = cells.size();
        for (int k = 0; k < cellCount; ++k) {
            tblTextLength += cells.get(k).getLength();
        }

        if (tblTextLength != textLength) {
            return;
        }
        return;
    }

    @Override
    protected void clear() {
        // The cells and merge ranges are dropped; the row arrays and cached sizes are left as they
        // are.
        if (mergeRanges != null) {
            mergeRanges.clear();
            mergeRanges = null;
        }

        if (cells != null) {
            cells.clear();
            cells = null;
        }
    }

    public void splitRow() {
        // Splits the row holding insertIndex at that cell: earlier cells stay and the rest form a
        // new row below. Example: row [3,4,5,6] with insertIndex 5 becomes [3,4] and [5,6], both
        // with height 0. When insertIndex lies past the last cell of the last row, no split
        // happens and rowsValid becomes true so the next insertCell opens a new row; at a row's
        // first cell nothing changes.
        if (insertIndex >= 0) {
            int rowIndex = rowOfCell(insertIndex);
            if (rowIndex == -1)
                return;

            int col0 = rowCellIndices[rowIndex][0];
            int col = insertIndex - col0;
            if (col > 0) {
                if (col != rowCellIndices[rowIndex].length) {
                    rowsValid = false;
                    int[][] rowCells = new int[1 + rowCount][];
                    int[] rowHeights = new int[1 + rowCount];
                    int[] rowWidths = new int[1 + rowCount];
                    int[] rowTextLengths = new int[1 + rowCount];
                    for (int i = 0; i < rowCount; ++i) {
                        if (i < rowIndex) {
                            rowCells[i] = this.rowCellIndices[i];
                            rowHeights[i] = this.rowHeights[i];
                            rowWidths[i] = this.rowWidths[i];
                            rowTextLengths[i] = -1;
                        } else if (i == rowIndex) {
                            rowTextLengths[i] = -1;
                            // Cells before the split point stay in row rowIndex.
                            int[] newCellIndices = new int[col];
                            for (int j = 0; j < col; ++j)
                                newCellIndices[j] = this.rowCellIndices[rowIndex][j];
                            rowCells[i] = newCellIndices;
                            int splitAt = col;
                            // col now counts the cells that move to the new row below.
                            col = rowCellIndices[rowIndex].length - col;
                            newCellIndices = new int[col];
                            for (int j = 0; j < col; ++j)
                                newCellIndices[j] = this.rowCellIndices[rowIndex][j
                                        + splitAt];

                            rowCells[i + 1] = newCellIndices;
                        } else {
                            rowCells[i + 1] = this.rowCellIndices[i];
                            rowHeights[i + 1] = this.rowHeights[i];
                            rowWidths[i + 1] = this.rowWidths[i];
                            rowTextLengths[i + 1] = -1;
                        }
                    }
                    ++rowCount;
                    rowCellIndices = rowCells;
                    this.rowHeights = rowHeights;
                    this.rowWidths = rowWidths;
                    this.rowTextLengths = rowTextLengths;
                    return;
                }
                rowsValid = true;
            }
        }
    }

    // Returns the cell at the indicated pixel location.
    public int cellIndexAt(int x, int y) {
        // The row is the first whose running bottom edge passes y, and the cell is the first in
        // that row whose running right edge passes x, capped at the row's last cell; a merged cell
        // maps to its range's first cell. Example: heights 10 and 20 put y 15 in row 1. The result
        // is -1 only when there are no cells or rows.
        int result = -1;
        if (cells != null && rowCellIndices != null) {
            int i = 0;
            int sum = 0;
            for (; i < rowCount; ++i) {
                sum += rowHeights[i];
                if (sum > y)
                    break;
            }
            sum = 0;
            int cellIndex = rowCellIndices[i][0];
            int cellPastEnd = i < rowCount - 1 ? rowCellIndices[i + 1][0] : cells
                    .size();
            for (; cellIndex < cellPastEnd; ++cellIndex) {
                sum += getCellWidth(cellIndex);
                if (sum > x)
                    break;
            }
            if (cellIndex == cellPastEnd)
                --cellIndex;
            TableCellBox cellbox = cells.get(cellIndex);
            if (cellbox.hasCell())
                cellIndex = cellbox.cell.getFirst();
            result = cellIndex;
        }
        return result;
    }

    private int findCellInRow(int rowIndex, int height) {
        // Returns the first cell in the row whose height below the row's top exceeds height, or
        // the last cell checked when none does. A merged cell is replaced by its range's first
        // cell, whose height is reduced by the rows above this one that it already covers. A row
        // with no cells gives -1.
        int cell = rowCellIndices[rowIndex][0];
        int cellPastLast = rowIndex < rowCount - 1 ? rowCellIndices[rowIndex + 1][0]
                : cells.size();
        if (cell > cellPastLast)
            return -1;

        int result = -1;
        for (int i = cell; i < cellPastLast; ++i) {
            result = i;
            TableCellBox cellbox = cells.elementAt(result);
            int cellHeight;
            
            if (cellbox.hasCell()) {
                result = cellbox.cell.getFirst();
                cellbox = cells.elementAt(result);
                cell = rowOfCell(result);
                cellHeight = cellbox.getHeight();
                for (; cell < rowIndex; ++cell)
                    cellHeight -= rowHeights[cell];
            }else {
            	cellHeight = cellbox.getHeight();
            }

            if (cellHeight > height) {
                break;
            }
        }

        return result;
    }

    private int findNeighborCell(int cellIndex, boolean forward, boolean pickOne) {
        int rowIndex = rowOfCell(cellIndex);
        if (!forward) {
            if (rowIndex >= rowCount) {
                return -1;
            }
        } else {
            if (rowIndex <= 0) {
                return -1;
            }
        }

        int x = 0;
        int result = 0;
        int offset = 0;

        int rowSize = rowCellIndices[rowIndex].length;
        for (int k = 0; k < rowSize; ++k) {
            result = rowCellIndices[rowIndex][k];
            if (result == cellIndex)
                break;
            x += getCellWidth(result);
        }

        if (!forward)
            ++rowIndex;
        else
            --rowIndex;

        rowSize = rowCellIndices[rowIndex].length;
        for (int l = 0; l < rowSize; ++l) {
            result = rowCellIndices[rowIndex][l];
            if (offset == x) {
                return result;
            }
            if (offset > x)
                break;
            offset += getCellWidth(result);
        }

        return pickOne ? -1 : result;
    }

    // Returns the next row after the given height.
    public int rowAfterHeight(int rowIndex, int height) {
        // Heights are summed from rowIndex, and the first row whose bottom passes height, measured
        // from rowIndex's top, is returned; rowCount means the rows ran out first. Example:
        // heights 10 and 20 from row 0 with height 10 give row 1.
        int sum = 0;
        for (; rowIndex < rowCount; ++rowIndex) {
            sum += rowHeights[rowIndex];
            if (sum > height)
                break;
        }

        return rowIndex;
    }

    public TableCellBox getCell(int cellIndex) {
        return cells.get(cellIndex);
    }

    public CellCoords getCellCoordinates(int cellIndex) {
        // y sums the heights of all rows above, and x sums getCellWidth over the row's cells
        // before this one, so merged cells count with their range's first cell width.
        int rowIndex = rowOfCell(cellIndex);
        int cell = rowCellIndices[rowIndex][0];
        CellCoords coords = new CellCoords();

        for (int i = 0; i < rowIndex; ++i)
            coords.y += rowHeights[i];

        for (int k = cell; k < cellIndex; ++k)
            coords.x += getCellWidth(k);

        return coords;
    }

    public CellCoords getCoordinates(TableCellBox cellbox) {
        // null for a null box or one whose index field no longer matches its place; (0,0) when the
        // table has no cells.
        if (cellbox != null) {
            CellCoords cellCoords = null;
            if (this.cells != null) {
                int cellIndex = indexOfCell(cellbox);
                if (cellIndex >= 0) {
                    cellCoords = getCellCoordinates(cellIndex);
                }
            } else {
                cellCoords = new CellCoords();
            }
            return cellCoords;
        }
        return null;
    }

    public int indexOfCell(TableCellBox cellbox) {
        // Relies on the index field stored on the box, confirming only that the cell at that
        // position is the same object; -1 when the field is stale.
        if (cells.get(cellbox.index) == cellbox)
            return cellbox.index;

        return -1;
    }

    private int findCellAtOffset(int rowIndex, int x, MutableInt result) {
        // The row's widths are summed until the running right edge passes x, and that cell is
        // returned, replaced by its getCellRow target when that differs. result receives the
        // returned cell's left edge; when x lies past the row, the last cell is returned. Example:
        // widths 10, 20 and 30 with x 25 stop at the second cell, result 10.
        int sum = 0;
        int verticalCellIndex = 0;
        int cellIndex = rowCellIndices[rowIndex][0];
        int cellPastLast = 1 + rowCellIndices[rowIndex][rowCellIndices[rowIndex].length - 1];
        TableCellBox cellbox = null;
        
        for (int i = cellIndex; i < cellPastLast; ++i) {
        	cellbox = cells.get(i);
            verticalCellIndex = i;
            
            if (cellbox.hasCell()) {
                int k = cellbox.getCellRow();
                if (k != i) {
                	verticalCellIndex = k;
                    cellbox = cells.get(k);
                }
            }

            sum += cellbox.getWidth();
            if (sum > x)
                break;
        }

        if (result != null)
            result.value = sum - cellbox.getWidth();

        return verticalCellIndex;
    }

    private int getTextOffsetOfCell(int cellIndex) {
        // Adds the text lengths of all rows before the cell's row, then the lengths of the cells
        // before it in its own row. Example: rows starting at 0, 3 and 5 with cellIndex 4 add row
        // 0, stop at row 2, then add cell 3. A cellIndex past the end is capped at the cell count
        // within its row, and with no cells the result is 0.
        int length = 0;

        if (cells != null) {
            int cellCount = cells.size();
            int cnst = 1;
            // The loop stops at the first row starting after the cell, so after the decrement cnst
            // names the cell's own row; with a single row the loop is skipped and row 0 is used.
            for (; cnst < rowCount; ++cnst) {
                if (rowCellIndices[cnst][0] > cellIndex)
                    break;
                length += getRowTextLength(cnst - 1);
            }

            --cnst;
            int cnst1 = rowCellIndices[cnst][0];
            if (cellIndex < cellCount)
                cellCount = cellIndex;
            for (int k = cnst1; k < cellCount; ++k)
                length += cells.get(k).getLength();
        }
        return length;
    }

    public int spanWidthAt(TableBoxIterator iterator) {
        // Returns the pixel height covered by the cursor cell, counting every row of its merge
        // range.
        int cellIndex = iterator.cellIndex;
        TableCellBox cell = cells.get(cellIndex);
        return heightOfCell(cellIndex, cell);
    }

    public int getCellHeight(TableCellBox cellbox) {
        return heightOfCell(indexOfCell(cellbox), cellbox);
    }

    private int heightOfCell(int cellIndex, TableCellBox cellbox) {
        // For a merged cell the rows from the one holding getCellRow through the one holding
        // getCellColumn are summed, inclusive and at least one; otherwise it is the height of the
        // cell's own row.
        int height = 0;
        if (cellbox.hasCell()) {
            int firstRow = cellbox.getCellRow();
            int lastRow = cellbox.getCellColumn();
            firstRow = rowOfCell(firstRow);
            lastRow = rowOfCell(lastRow);
            do {
                height += getRowHeight(firstRow);
            } while (++firstRow <= lastRow);
        } else {
            height = getRowHeight(rowOfCell(cellIndex));
        }

        return height;
    }

    public int getCellWidth(int cellIndex) {
        // A merged cell reports the width of its range's first cell, so every cell of a vertical
        // merge measures the same.
        TableCellBox cellbox = cells.elementAt(cellIndex);
        int result = 0;
		if (cellbox != null) {
            if (cellbox.hasCell()) {
                int firstCell = cellbox.cell.getFirst();
                if (cellIndex != firstCell)
                    cellbox = cells.elementAt(firstCell);
            }
            result = cellbox.getWidth();
        }

        return result;
    }

    public int getCellTop(int cellIndex) {
        // Top edge of the cell's row: the heights of all rows above it are summed.
        int y = 0;
        for (int rowIndex = rowOfCell(cellIndex); rowIndex > 0;)
            y += rowHeights[--rowIndex];

        return y;
    }

    // Returns the cell at the specified offset.
    @Override
    public BoxIterator iteratorAtTextOffset(int offset) {
        // An iterator is returned at the first cell whose end offset passes offset. Example:
        // lengths 3 and 2 with offset 3 give cell 1, since cell 0 ends exactly at 3. null when
        // offset reaches the total length or there are no cells.
        if (cells != null) {
            int textOffset = 0;
            int cellCount = cells.size();
            for (int index = 0; index < cellCount; index++) {
                textOffset += cells.elementAt(index).getLength();
                if (textOffset > offset)
                    return new TableBoxIterator(index);
            }
        }
        return null;
    }

    // Returns the cell at the indicated pixel location.
    @Override
    public BoxIterator iteratorAtPoint(int x, int y) {
        int cellIndex = cellIndexAt(x, y);
        // cellIndexAt reports -1 when there are no cells, which gives null here.
        return cellIndex != -1 ? new TableBoxIterator(cellIndex) : null;
    }

    // Moves the iterator to an adjacent cell.
    // Returns: The iterator, or null if the movement fails.
    public BoxIterator moveToAdjacent(TableBoxIterator iterator,
            MutableInt distance) {
        // getCurrentBox also folds the iterator's pending length into its text offset, so the
        // passed iterator changes as a side effect.
        TableCellBox cell = (TableCellBox) iterator.getCurrentBox();
        int rowIndex = rowIndexOf(iterator);
        if (rowIndex == -1)
            return null;

        int sum = 0;
        int rowHeight = 0;
        int cellHeight = cell.getHeight();
        // Moving down: sum starts as the cell's height plus distance, and rows from the current
        // one are subtracted until one is taller than what remains; the cell is looked up in that
        // row at the remainder, which is returned through distance. Example: cell height 10,
        // distance 5 and row heights 12 then 20 leave 3 inside the second row.
        if (distance.value >= 0) {
            sum = cellHeight + distance.value;
            int i = rowIndex;
            for (; i < rowCount; ++i) {
                rowHeight = rowHeights[i];
                if (rowHeight > sum)
                    break;
                sum -= rowHeight;
            }
            if (i < rowCount && rowHeight > sum) {
                int cellIndex = findCellInRow(i, sum);
                // No cell in the row is tall enough, so the first cell of the next row is used,
                // mapped to its range's first cell; in the last row the move fails.
                if (cellIndex == -1) {
                    if (i == rowCount - 1)
                        return null;
                    cellIndex = rowCellIndices[i + 1][0];
                    TableCellBox nextCell = cells
                            .get(cellIndex);
                    if (nextCell.hasCell()) {
                        cellIndex = nextCell.cell.getFirst();
                    }
                }
                distance.value = sum;
                return new TableBoxIterator(cellIndex);
            }
        } else {
            // Moving up: the search starts one row above the cell and subtracts heights upward;
            // the lookup height i2 - offset is measured from that row's top, and the leftover is
            // returned negated.
            int offset = -distance.value;
            int i2 = offset;
            rowIndex--;
            int i = rowIndex;
            for (; i >= 0; --i) {
                i2 = rowHeights[i];
                if (i2 > offset)
                    break;
                offset -= i2;
            }
            if (i >= 0 && i2 > offset) {
                int cellIndex = findCellInRow(i, i2 - offset);
                if (cellIndex == -1) {
                    if (i <= 0)
                        return null;
                    cellIndex = rowCellIndices[i - 1][0];
                    TableCellBox index = cells
                            .get(cellIndex);
                    if (index.hasCell()) {
                    	cellIndex = index.cell.getFirst();
                    }
                }
                distance.value = -offset;
                return new TableBoxIterator(cellIndex);
            }
        }
        // Reached when the rows run out before the distance is used up.
        return null;
    }

    // Returns an iterator for the given y-offset in the table
    public BoxIterator iteratorAtRowOffset(int y) {
        // y is first made relative to its row's top. Example: heights 10 and 20 with y 25 give row
        // 1 and y 15. Then the first cell taller than y is chosen; a merged cell whose getCellRow
        // target is elsewhere counts only the target's height left below the rows above, and the
        // iterator is placed at the target. The last cell is used when none is tall enough.
        int sum = 0;
        int currentRow = 0;
        for (; currentRow < rowCount; ++currentRow) {
            sum += rowHeights[currentRow];
            if (sum > y)
                break;
        }
        y -= sum - rowHeights[currentRow];
        int currentCell = rowCellIndices[currentRow][0];
        int cellPastLast = 1 +
                rowCellIndices[currentRow][rowCellIndices[currentRow].length - 1];

        for (; currentCell < cellPastLast; ++currentCell) {
            TableCellBox cellbox = cells.get(currentCell);
            if (!cellbox.hasCell()
                    && cellbox.getHeight()
                            > y) {
                break;
            }

            int cellRow = cellbox.getCellRow();
            if (cellRow != currentCell) {
                int cellHeight = rowOfCell(cellRow);
                int height = 0;
                for (; cellHeight < currentRow; ++cellHeight)
                    height += rowHeights[cellHeight];
                if ((cells.get(cellRow).getHeight() - height) > y) {
                    return new TableBoxIterator(cellRow);
                }
            } else if (cellbox.getHeight() > y) {
                break;
            }
        }

        if (currentCell == cellPastLast)
            --currentCell;
        return new TableBoxIterator(currentCell);
    }

    // Creates an iterator for the indicated span position.
    public BoxIterator iteratorAtSpanStart(int y, int x, MutableInt offset) {
        // The first argument is a row index, not a pixel value; offset receives the found cell's
        // left edge from findCellAtOffset.
        int cellIndex = findCellAtOffset(y, x, offset);
        return new TableBoxIterator(cellIndex);
    }

    public TableBoxIterator iteratorOf(int index) {
        return new TableBoxIterator(index);
    }

    public TableBoxIterator iteratorOfCell(TableCellBox cell) {
        // null for a null cell; otherwise the position comes from the cell's stored index field.
        return cell != null ? new TableBoxIterator(indexOfCell(cell)) : null;
    }

    public BoxIterator lastIterator() {
        // Positioned before the last cell, so nextBox returns it; null when the table has no
        // cells.
        return cells != null ? new TableBoxIterator(cells.size() - 1) : null;
    }

    public int getCellCount() {
        return cells.size();
    }

    public int remainingHeight(TableBoxIterator iterator) {
        // Sums the heights of the iterator's row and every row below it, minus the cursor cell's
        // height when the cell is unmerged or is the first of its range. getCurrentBox also moves
        // the iterator's text offset forward by any pending length.
        int y = rowIndexOf(iterator);
        int height = 0;
        for (int i = y; i < rowCount; ++i)
            height += rowHeights[i];

        TableCellBox cellbox = (TableCellBox) iterator.getCurrentBox();
        if (!cellbox.hasCell())
            height -= cellbox.getHeight();
        else if (iterator.cellIndex == cellbox.cell.getFirst())
            height -= cellbox.getHeight();

        return height;
    }

    public int heightFromRow(int rowIndex) {
        // Total height from rowIndex to the table's bottom.
        int sum = 0;
        for (int i = rowIndex; i < rowCount; ++i)
            sum += rowHeights[i];
        return sum;
    }

    public int heightAbove(TableBoxIterator iterator) {
        // Top edge of the iterator's row, the sum of the heights above it.
        int row = rowIndexOf(iterator);
        int height = 0;
        for (int i = row - 1; i >= 0; --i)
            height += rowHeights[i];
        return height;
    }

    // Returns the sum of row heights, up to the indicated row.
    public int sumHeightsBefore(int rowIndex) {
        int sum = 0;
        for (int i = rowIndex - 1; i >= 0; --i)
            sum += rowHeights[i];
        return sum;
    }

    public int getRowHeight(int rowIndex) {
        // -1 for any index outside 0 to rowCount - 1.
        return rowIndex >= 0 && rowIndex < rowCount ? rowHeights[rowIndex] : -1;
    }

    public int rowIndexOf(TableBoxIterator itrtr) {
        return rowOfCell(itrtr.cellIndex);
    }

    public int rowIndexOfCell(TableCellBox cell) {
        // -1 when the box's index field no longer matches its place in cells.
        int index = -1;
        int cellIndex = indexOfCell(cell);
        if (-1 != cellIndex) {
            index = rowOfCell(cellIndex);
        }
        return index;
    }

    // Returns the row at the indicated y-coordinate.
    public int rowAtY(int y) {
        // Returns the first row whose bottom edge passes y, or rowCount when y is at or below the
        // table's bottom. Example: heights 10 and 20 with y 10 give row 1, since row 0 ends
        // exactly at 10.
        int sum = 0;
        int rowIndex = 0;
        for (; rowIndex < rowCount; ++rowIndex) {
            sum += rowHeights[rowIndex];
            if (sum > y)
                break;
        }

        return rowIndex;
    }

    // Returns the row of the indicated cell.
    public int rowOfCell(int cellIndex) {
        // Binary search over each row's first cell index, returning the last row whose first cell
        // is not after cellIndex. Example: rows starting at 0, 3 and 5 with cellIndex 4 narrow to
        // rows 1 and 2; row 2 starts at 5, so row 1 is returned. -1 only while no row arrays
        // exist.
        if (rowCellIndices == null)
            return -1;

        int index1 = 0;
        int index2 = rowCount - 1;
        while (index2 - index1 > 1) {
            int cnst = (index2 + index1) / 2;
            int index = rowCellIndices[cnst][0];
            if (index < cellIndex)
                index1 = cnst;
            else {
                if (index <= cellIndex) {
                    return cnst;
                }
                index2 = cnst;
            }
            if (index1 < index2)
                continue;
            return index1;
        }

        if (rowCellIndices[index2][0] <= cellIndex)
            return index2;

        return index1;
    }

    public int getRowTop(int index) {
        // Same sum as sumHeightsBefore, but -1 for an index outside the rows.
        if (index < 0 || index >= rowCount)
            return -1;
        int sum = 0;
        for (int i = 0; i < index; ++i) {
            sum += rowHeights[i];
        }
        return sum;
    }

    public int heightDifference(int rowIndex1, int rowIndex2) {
        // Positive when the second row is taller than the first.
        return rowHeights[rowIndex2] - rowHeights[rowIndex1];
    }

    public SpanIterator spanBetween(TableCellBox src, TableCellBox dst) {
        // Both boxes need current index fields, since the span is built from indexOfCell.
        return new SpanIterator(indexOfCell(src), indexOfCell(dst));
    }

    public void getRowBounds(TableBoxIterator iterator, MutableInt beginLoc,
            MutableInt endLoc) {
        // Finds the first and last cell indices of the iterator's row, widened to whole rows
        // whenever a merge range met in the scan reaches above or below, so the bounds enclose
        // every vertical merge they touch. After a widening the scan resumes just after the new
        // first cell; the outputs are written only if the last scanned cell caused no widening.
        int rowIndex = rowOfCell(iterator.cellIndex);
        int rowBegin = rowCellIndices[rowIndex][0];
        int rowEnd = cells.size() - 1;
        if (rowIndex < rowCount - 1)
            rowEnd = rowCellIndices[1 + rowIndex][0] - 1;
        boolean rowChanged = true;
        for (int currentCell = rowBegin; currentCell <= rowEnd; ++currentCell) {
            rowChanged = false;
            TableCellBox cellbox = cells
                    .elementAt(currentCell);
            if (cellbox.hasCell()) {
                int cell = cellbox.cell.getFirst();
                if (cell < rowBegin) {
                    rowBegin = rowCellIndices[rowOfCell(cell)][0];
                    rowChanged = true;
                }

                cell = cellbox.cell.getLast();
                if (cell > rowEnd) {
                    // rowEnd becomes the last cell of the row holding the range's last cell, or
                    // the table's last cell for the bottom row.
                    rowEnd = rowOfCell(cell);
                    rowEnd = rowEnd < rowCount - 1 ? rowCellIndices[rowEnd
                            + 1][0] - 1 : cells.size() - 1;
                    rowChanged = true;
                }
                if (rowChanged)
                    currentCell = rowBegin;
            }
        }

        if (!rowChanged) {
            beginLoc.value = rowBegin;
            endLoc.value = rowEnd;
        }
    }

    // Returns the col offset goes before cellIndex.
    public int columnWidthBefore(int rowIndex, int cellIndex) {
        // Left pixel edge of cellIndex, summing widths from its row's first cell with merged cells
        // measured by their range's first cell; cellIndex must lie in rowIndex, and a smaller
        // index gives 0.
        int x = 0;
        for (int cellBefore = rowCellIndices[rowIndex][0]; cellBefore < cellIndex; ++cellBefore) {
            TableCellBox cellbox = cells.get(cellBefore);
            if (cellbox.hasCell()) {
                int cell = cellbox.cell.getFirst();
                if (cell != cellBefore)
                    cellbox = cells.get(cell);
            }
            x += cellbox.getWidth();
        }

        return x;
    }

    public int getColumnOffset(TableBoxIterator iterator) {
        // Left pixel edge of the cursor cell within its row.
        int row = rowIndexOf(iterator);
        return columnWidthBefore(row, iterator.cellIndex);
    }

    @Override
    public int getHeight() {
        // The whole rowHeights array is summed, and 0 is returned before the first cell is
        // inserted.
        if (rowHeights != null) {
            int height = 0;
            int cnt = rowHeights.length;
            for (int i = 0; i < cnt; i++) {
                height += rowHeights[i];
            }
            return height;
        }
        return 0;
    }

    public void invalidateRowTextLength(int row) {
        // Marks the row stale so getRowTextLength recounts it on next use.
        if (row >= 0 && row <= rowCount)
            rowTextLengths[row] = -1;
    }

    public void invalidateRowWidth(int row) {
        // The table width cache is dropped too, so getWidth rechecks every row.
        if (row >= 0 && row <= rowCount) {
            rowWidths[row] = -1;
            cachedWidth = -1;
        }
    }

    public boolean isInLastRow(TableBoxIterator it) {
        // False when the iterator has no next cell; otherwise the cursor cell is checked, and
        // getCurrentBox moves the iterator's text offset forward by any pending length.
        return it.hasNext() ? isInLastRowAt((TableCellBox) it.getCurrentBox(),
                it.cellIndex) : false;
    }

    public boolean isInLastRow(TableCellBox cellbox) {
        return isInLastRowAt(cellbox, indexOfCell(cellbox));
    }

    public boolean isInLastRowAt(TableCellBox cellbox, int cellIndex) {
        // For a merged cell the index returned by getCellColumn decides the row instead of
        // cellIndex.
        if (cellbox.hasCell()) {
            cellIndex = cellbox.getCellColumn();
        }
        return rowOfCell(cellIndex) == rowCount - 1;
    }

    public boolean isCellInSpan(int start, int end, int cell) {
        // Equal ends select only that cell; ends in one row select the plain index range. Across
        // rows, the cell's row must lie between them and its horizontal extent must overlap the
        // span from the leftmost to the rightmost edge of the two end cells. Example: start [0,10)
        // and end [20,30) give span [0,30), so a cell at 25 with width 10 is inside.
        if (start != end) {
            int startRow = rowOfCell(start);
            int endRow = rowOfCell(end);
            int row = rowOfCell(cell);
            if (row >= startRow && row <= endRow) {
                if (startRow != endRow) {
                    int xSpanStart = columnWidthBefore(startRow, start);
                    int xSpanEnd = columnWidthBefore(endRow, end);
                    int xSpanStartBox = xSpanStart;
                    if (xSpanEnd < xSpanStart)
                        xSpanStart = xSpanEnd;
                    xSpanEnd += cells.get(end).getWidth();
                    xSpanStartBox += cells.get(start).getWidth();
                    if (xSpanStartBox > xSpanEnd)
                        xSpanEnd = xSpanStartBox;
                    int xCell = columnWidthBefore(row, cell);
                    return xCell < xSpanEnd ? xCell
                            + cells.get(cell).getWidth() > xSpanStart
                            : false;
                }
                return cell >= start && cell <= end;
            }
            return false;
        }
        return cell == start;
    }

    public boolean isRowStart(TableBoxIterator iterator) {
        // True when the cursor cell is the first cell of its row.
        int index = iterator.cellIndex;
        int row = rowOfCell(index);
        return index == rowCellIndices[row][0];
    }

    public boolean isRowStart(TableCellBox cellbox) {
        // Same test, using the index field stored on the box.
        int index = cellbox.index;
        int row = rowOfCell(index);
        return index == rowCellIndices[row][0];
    }

    public boolean isLastCellOfRow(int row, TableBoxIterator iterator) {
        // True when the cursor sits just before the next row's first cell, or, in the last row, at
        // or past the final cell; the row is taken as given and not derived from the iterator.
        int index = iterator.cellIndex;
        // row+1 row数从0 开始
        return row + 1 < rowCount ? index == rowCellIndices[row + 1][0] - 1
                : index >= cells.size() - 1;
    }

    // Returns the total character length.
    @Override
    public int getLength() {
        // Any negative value counts as unknown and triggers a full recount over all cells.
        if (textLength < 0)
            computeTextLength();
        return textLength;
    }

    public MergeRange addMergeRange(int position) {
        // The vector is created on first use, and the new range holds only position; the caller
        // stores it on the cell.
        if (mergeRanges == null)
            mergeRanges = new Vector<MergeRange>();

        MergeRange mergeRange = new MergeRange(position);

        // A vector of MergeRange instances in order they were added.
        mergeRanges.add(mergeRange);
        return mergeRange;
    }

    protected int computeTextLength() {
        // Sums every cell's length into textLength and returns it; 0 with no cells.
        textLength = 0;
        if (cells != null) {
            for (int i = 0, length = cells.size(); i < length; ++i)
                textLength += cells.get(i).getLength();
        }
        return textLength;
    }

    // Updates the height of the given row.
    // The height is set to the maximum height of all cells in the row.
    public void updateRowHeight(int row) {
        // A merged cell contributes only at its range's last cell, and there only the part of the
        // first cell's height left below the rows above; other cells of the range add nothing.
        // Example: a merge 50 high starting in a row 30 high gives 20 to the row below.
        if (row >= 0 && row <= rowCount) {
            int height = 0;
            for (int i = 0, count = rowCellIndices[row].length; i < count; ++i) {
                int cellIndex = rowCellIndices[row][i];
                TableCellBox cellbox = cells
                        .get(cellIndex);
                int cellHeight = 0;
                if (cellbox.hasCell()) {
                    if (cellbox.cell.getLast() == cellIndex) {
                        cellIndex = cellbox.cell.getFirst();
                        cellHeight = cells.get(cellIndex)
                                .getHeight();
                        int rowStart = rowOfCell(cellIndex);
                        for (; rowStart < row; ++rowStart)
                            cellHeight -= rowHeights[rowStart];
                    }
                } else {
                    cellHeight = cellbox.getHeight();
                }
                if (cellHeight > height) {
                    height = cellHeight;
                }
            }
            rowHeights[row] = height;
        }
    }

    public void updateRowHeightAt(int cellIndex) {
        // Nothing happens when the table has no rows yet.
        int row = rowOfCell(cellIndex);
        if (row != -1)
            updateRowHeight(row);
    }

    // Calculates and assigns the text length of the given row.
    public void updateRowTextLength(int rowIndex) {
        // The row runs from its first cell to the next row's first cell, or to the end of cells
        // for the last row.
        if (rowIndex >= 0 && rowIndex <= rowCount) {
            int currentCell = rowCellIndices[rowIndex][0];
            int cellEndIndex;
            if (rowIndex >= rowCount - 1) {
                cellEndIndex = cells.size();
            } else {
                cellEndIndex = rowCellIndices[1 + rowIndex][0];
            }

            int rowTextLength = 0;
            for (; currentCell < cellEndIndex; ++currentCell) {
                rowTextLength += cells.elementAt(currentCell).getLength();
            }

            rowTextLengths[rowIndex] = rowTextLength;
        }
    }

    // Calculates and assigns the width of the indicated row.
    public void updateRowWidth(int row) {
        // Same cell range as updateRowTextLength; a merged cell counts with its range's first cell
        // width, so each row it spans includes that width.
        if (row >= 0 && row <= rowCount) {
            int firstCell = rowCellIndices[row][0];
            int end;
            if (row >= rowCount - 1)
                end = cells.size();
            else
                end = rowCellIndices[row + 1][0];

            int sum = 0;
            for (int cell = firstCell; cell < end; ++cell) {
                TableCellBox cellbox = cells.elementAt(cell);
                if (cellbox.hasCell())
                    cellbox = cells.elementAt(cellbox.cell
                            .getFirst());
                sum += cellbox.getWidth();
            }

            rowWidths[row] = sum;
        }
    }

    /**
     * Walks the rows with cellOffset tracking each cell's text offset from offset, reading each
     * cell's properties from txm. A vmergeProperty value of 1 joins the cell to the range of the
     * matching cell in the row above, and 0 or 3 starts a new range for a cell without one. The
     * match is by left pixel edge while every cell so far in the row has a width value of type 2,
     * otherwise by grid column count built from getInt(501, 1). Each row's left edges and grid
     * starts are kept for the next row in swapped buffers.
     */
    public void linkXAlignedMerges(int offset, int storyIndex,
            DocumentModel txm) {
        int[] prevCellXOffsets = new int[TEMP_ARRAY_SIZE];
        int[] cellXOffsets = new int[TEMP_ARRAY_SIZE];
        int[] prevCellLengths = new int[TEMP_ARRAY_SIZE];
        int[] cellLengths = new int[TEMP_ARRAY_SIZE];
        int cellOffset = offset;
        int rowCount = rowCellIndices.length;
        for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
            int xOffset = 0;
            int xOffsetCell = 0;
            int gridLength = 0;
            int gridPos = 0;
            for (int cellIndex = 0, cellCount = rowCellIndices[rowIndex].length; cellIndex < cellCount; ++cellIndex) {
                int index = rowCellIndices[rowIndex][cellIndex];
                TableCellBox tablecellbox = cells
                        .get(index);
                ElementProperties cellProperties = txm.getTableProperties(
                        cellOffset, storyIndex,
                        PropertyType.cellProperties);
                cellOffset += tablecellbox.getLength();
                IntProperty vmergeProperty = (IntProperty) cellProperties
                        .getProperty(519);
                if (vmergeProperty != null) {
                    if (vmergeProperty.getValue() == 1) {
                        int j = cellIndex;
                        // Pixel matching is off for this row: the grid position is used, and if
                        // the grid starts disagree the whole pass ends.
                        if (xOffsetCell == -1) {
                            if (gridPos != -1) {
                                if (prevCellLengths[gridPos] != gridLength) {
                                    return;
                                }
                                j = gridPos;
                            }
                        } else {
                            // 寻找x一致的”上层“单元格
                            int mCurCellIndex=xOffsetCell;
                            // The left edges differ: if the previous-row cell at xOffsetCell
                            // already lies further right the row is abandoned, otherwise the scan
                            // moves forward to the first previous-row cell whose left edge is not
                            // less.
                            if (prevCellXOffsets[xOffsetCell] != xOffset) {
                                if (prevCellXOffsets[xOffsetCell] >= xOffset) {
                                    break;
                                }
                                int ends2=prevCellXOffsets.length;
                                while(mCurCellIndex<ends2){
                                	if (prevCellXOffsets[mCurCellIndex] >= xOffset) {
                                        break;
                                	}
                                	mCurCellIndex++;
                                }
                            }
                            j=mCurCellIndex;
                        }
                        // 得到上层单元格的值
                        j=rowCellIndices[rowIndex-1][j];
                        TableCellBox cell2 = cells
                                .get(j);
                        int cellIndex2 = cell2.getCellRow();
                        // 如果本单元格与上层单元格不属于同一个MergeRange，则停止处理本行
                        if (tablecellbox.hasCell()
                                && tablecellbox.cell != cell2.cell) {
                            break;
                        }
                        // Steps back from this cell's end offset over the cells from index down to
                        // cell2's getCellRow target and rereads properties there; cellProperties
                        // is replaced, so the width and grid span read below come from that
                        // offset.
                        int prevCellOffset = cellOffset;
                        for (int l2 = index; l2 >= cellIndex2; --l2) {
                            TableCellBox prevCell = cells
                                    .get(l2);
                            prevCellOffset -= prevCell.getLength();
                        }

                        cellProperties = txm.getTableProperties(
                                prevCellOffset, storyIndex,
                                PropertyType.cellProperties);
                        // The cell joins only when it has no range and the upper cell has one;
                        // addPosition keeps the range sorted.
                        if (tablecellbox.cell == null) {
                            if (cell2.cell != null) {
                                tablecellbox.cell = cell2.cell;
                                cell2.cell.addPosition(index);
                            }
                        }
                    } else if (vmergeProperty.getValue() == 3
                            || vmergeProperty.getValue() == 0) {
                        if (tablecellbox.cell == null) {
                            tablecellbox.cell = addMergeRange(index);
                        }
                    }
                }

                // The left edge is stored before this cell's width is added, so the next row
                // compares left edges.
                cellXOffsets[cellIndex] = xOffset;
                if (xOffset >= 0) {
                    WidthValue cellWidth = (WidthValue) cellProperties.getProperty(503);
                    if (cellWidth == null
                            || cellWidth.getType() != 2) {
                        xOffset = -1;
                        xOffsetCell = -1;
                    } else {
                        int value = cellWidth.getValue();
                        xOffset += value;

                        // xOffsetCell follows the previous-row cell whose left edge this row has
                        // reached, moving at most one step per cell; a -1 entry there turns pixel
                        // matching off.
                        if (xOffsetCell != -1) {
                        	int k5 = prevCellXOffsets[xOffsetCell];
                            if (xOffset > k5) {
                                ++xOffsetCell;
                                if (prevCellXOffsets[xOffsetCell] == -1) {
                                    xOffsetCell = -1;
                                }
                            }
                        }
                    }
                }

                // The grid start is stored the same way, and gridPos follows prevCellLengths by
                // the same one-step rule, with -1 ending grid matching.
                cellLengths[cellIndex] = gridLength;
                if (gridLength >= 0) {
                    int gridSpan = cellProperties.getInt(
                            501, 1);
                    gridLength += gridSpan;

                    if (gridPos != -1) {
                        int k5 = prevCellLengths[gridPos];
                        if (gridLength > k5) {
                            ++gridPos;
                            if (prevCellLengths[gridPos] == -1) {
                                gridPos = -1;
                            }
                        }
                    }
                }
            }
            // The current row becomes the previous one, and the other buffer is reused for the
            // next row.
            int[] temp = prevCellXOffsets;
            prevCellXOffsets = cellXOffsets;
            cellXOffsets = temp;

            temp = prevCellLengths;
            prevCellLengths = cellLengths;
            cellLengths = temp;
        }
    }

    /**
     * Same row walk as linkXAlignedMerges with simpler matching. A cell marked 1 uses the
     * previous-row cell with the same left edge, and abandons the row when the edge at xOffsetCell
     * differs; without pixel matching it uses the grid position when the grid starts agree, and
     * otherwise the same position in the row. Only value 0 starts a new range, and properties are
     * never reread.
     */
    public void linkVerticalMerges(int offset, int storyIndex,
            DocumentModel txm) {
        int[] prevCellXOffsets = new int[TEMP_ARRAY_SIZE];
        int[] cellXOffsets = new int[TEMP_ARRAY_SIZE];
        int[] prevCellLengths = new int[TEMP_ARRAY_SIZE];
        int[] cellLengths = new int[TEMP_ARRAY_SIZE];
        int cellOffset = offset;
        for (int rowIndex = 0; rowIndex < rowCellIndices.length; ++rowIndex) {
            int xOffset = 0;
            int xOffsetCell = 0;
            int gridLength = 0;
            int gridPos = 0;
            for (int l1 = 0; l1 < rowCellIndices[rowIndex].length; ++l1) {
                int cellIndex = rowCellIndices[rowIndex][l1];
                TableCellBox tablecellbox = cells
                        .get(cellIndex);
                ElementProperties cellProperties = null;
                cellProperties = txm.getTableProperties(cellOffset,
                        storyIndex, PropertyType.cellProperties);
                cellOffset += tablecellbox.getLength();
                IntProperty vmergeProperty = (IntProperty) cellProperties
                        .getProperty(519);
                if (vmergeProperty != null) {
                    if (vmergeProperty.getValue() == 1) {
                        int j2 = l1;
                        if (xOffsetCell == -1) {
                            if (gridPos != -1
                                    && prevCellLengths[gridPos] == gridLength) {
                                j2 = gridPos;
                            }
                        } else {
                            // Differing edges end this row's pass, so its remaining cells record
                            // no offsets or grid starts for the next row.
                            if (prevCellXOffsets[xOffsetCell] != xOffset)
                                break;
                            j2 = xOffsetCell;
                        }
                        int i3 = rowCellIndices[rowIndex - 1][j2];

                        TableCellBox cell2 = cells
                                .get(i3);
                        if (tablecellbox.hasCell()
                                && tablecellbox.cell != cell2.cell) {
                            break;
                        }
                        // The cell joins only when it has no range and the upper cell has one.
                        if (tablecellbox.cell == null && cell2.cell != null) {
                            tablecellbox.cell = cell2.cell;
                            tablecellbox.cell.addPosition(cellIndex);
                        }
                    } else if (vmergeProperty.getValue() == 0
                            && tablecellbox.cell == null) {
                        tablecellbox.cell = addMergeRange(cellIndex);
                    }
                }

                cellXOffsets[l1] = xOffset;
                if (xOffset >= 0) {
                    WidthValue cellWidth = (WidthValue) cellProperties.getProperty(503);
                    if (cellWidth == null
                            || cellWidth.getType() != 2) {
                        xOffset = -1;
                        xOffsetCell = -1;
                    } else {
                        int value = cellWidth.getValue();
                        xOffset += value;

                        if (xOffsetCell != -1) {
                        	int k3 = prevCellXOffsets[xOffsetCell];
                            if (xOffset > k3) {
                                ++xOffsetCell;
                                if (prevCellXOffsets[xOffsetCell] == -1) {
                                    xOffsetCell = -1;
                                }
                            }
                        }
                    }
                }

                cellLengths[l1] = gridLength;
                if (gridLength >= 0) {
                    int gridSpan = cellProperties.getInt(
                            501, 1);
                    gridLength += gridSpan;
                    if (gridPos != -1) {
                        int k3 = prevCellLengths[gridPos];
                        if (gridLength > k3) {
                            ++gridPos;
                            if (prevCellLengths[gridPos] == -1) {
                                gridPos = -1;
                            }
                        }
                    }
                }
            }

            int[] temp = prevCellXOffsets;
            prevCellXOffsets = cellXOffsets;
            cellXOffsets = temp;

            temp = prevCellLengths;
            prevCellLengths = cellLengths;
            cellLengths = temp;
        }
    }

    public int getRowTextLength(int rowIndex) {
        // Any cached value of 0 or less is recounted, so a row with no text is recounted on every
        // call; -1 for a row out of range.
        if (rowIndex >= 0 && rowIndex < rowCount) {
            int length = rowTextLengths[rowIndex];
            if (length <= 0) {
                updateRowTextLength(rowIndex);
                length = rowTextLengths[rowIndex];
            }

            return length;
        }
        return -1;
    }

    public int getRowWidth(int rowIndex) {
        // Only an entry of exactly -1 triggers a recompute; -1 is also returned for a row out of
        // range.
        if (rowIndex >= 0 && rowIndex < rowCount) {
            int width = rowWidths[rowIndex];
            if (-1 == width) {
                updateRowWidth(rowIndex);
                width = rowWidths[rowIndex];
            }
            return width;
        }
        return -1;
    }

    private void shiftMergeRanges(int position, int offset) {
        // Each range moves its entries at or after position; shiftFrom determines the amounts.
        if (mergeRanges != null) {
            int mergeSize = mergeRanges.size();
            for (int i = 0; i < mergeSize; ++i) {
                (mergeRanges.get(i)).shiftFrom(position, offset);
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("TableBox: ");
        for (int i = 0; i < cells.size(); i++) {
            TableCellBox c = cells.get(i);
            builder.append(c.toString());
        }
        return builder.toString();
    }

    @Override
    public int getType() {
        return 2;
    }

    /**
     * Width of the widest row, computed once and cached until invalidateRowWidth resets it.
     */
    @Override
    public int getWidth() {
        if (cachedWidth != -1) {
            return cachedWidth;
        }
        int width = 0;
        for (int i = 0; i < rowCount; ++i) {
            width = Math.max(width, getRowWidth(i));
        }
        cachedWidth = width;
        return cachedWidth;
    }
}
