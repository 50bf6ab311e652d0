/*
 * Tracks a selection as an anchor cursor and a moving end cursor, plus text offsets and, for
 * selections that cross table cells, widened cell-bound cursors. setStart must come first, because
 * setEnd does nothing until a start is set. setEnd then classifies the selection through
 * updateType and widens the cell cursors through updateStartCell followed by updateEndCell. Unless
 * only the visual part is wanted, it copies the first and last cursor positions into startOffset
 * and endOffset and grows them with adjustOffsets over character properties found at only one
 * edge. The getters read this shared state and prefer the cell cursors whenever the type is not
 * TYPE_NONE.
 */
package com.lanrobex.sdk.word.demo.office.word.boxes.numbering;

import com.lanrobex.sdk.word.demo.office.util.MutableInt;
import com.lanrobex.sdk.word.demo.office.word.layout.box.Box;
import com.lanrobex.sdk.word.demo.office.word.layout.box.BoxIterator;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TableBox;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TableBox.TableBoxIterator;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TableCellBox;
import com.lanrobex.sdk.word.demo.office.word.text.TextRange;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyType;

import java.util.List;
import java.util.ListIterator;

/**
 * Instances are mutable, and getStartCursor and getEndCursor hand out the internal cursor objects
 * themselves, so callers share them.
 */
public class TextSelection {
    /**
     * TYPE_TEXT and TYPE_TABLE both make setEnd compute cell cursors and make the first and last
     * cursor getters return those. Only TYPE_TABLE lets updateStartCell and updateEndCell snap
     * straight to the single cell at the selection level.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_TABLE = 2;


    /**
     * For each property at end that is not also present at start, applyCharProperty fills range
     * around end. When that range begins somewhere other than tend and reaches past it, tend moves
     * to the range's start. Example: end 20 with a range reported as 15 to 25 gives 15. rangeI1 is
     * only moved inside containsField, so each lookup searches from the same position.
     */
    public static int extendEnd(int start, int end, DocBoxesModel model, DocumentModel textDoc) {
        int tend = end;
        ListIterator<ElementProperties> rangeI1 = textDoc.getCharAt(start);
        ListIterator<ElementProperties> rangeI2 = textDoc.getCharAt(end);

        TextRange range = new TextRange();
        while (rangeI2.hasNext()) {
            ElementProperties field = rangeI2.next();
            if (!containsField(rangeI1, field)) {
                textDoc.applyCharProperty(field, end, range);
                if (range.getStart() != tend && tend < range.getEnd()) {
                    tend = range.getStart();
                }
            }
        }
        return tend;
    }


    /**
     * Works like extendEnd on the start edge. For each property at start that is missing at end,
     * tstart becomes the reported range's end when that range begins before tstart. Example: start
     * 10 with a range reported as 8 to 15 gives 15.
     */
    public static int extendStart(int start, int end, DocBoxesModel model, DocumentModel textDoc) {
        int tstart = start;
        ListIterator<ElementProperties> rangeI1 = textDoc.getCharAt(start);
        ListIterator<ElementProperties> rangeI2 = textDoc.getCharAt(end);

        TextRange range = new TextRange();
        while (rangeI1.hasNext()) {
            ElementProperties field = rangeI1.next();
            if (!containsField(rangeI2, field)) {
                textDoc.applyCharProperty(field, start, range);
                if (tstart > range.getStart()) {
                    tstart = range.getEnd();
                }
            }
        }
        return tstart;
    }

    // Looks for the field among the iterator's remaining elements, then moves the iterator back to where it was.
    private static boolean containsField(ListIterator<ElementProperties> rangeI, ElementProperties field) {
        int counter = 0;
        boolean result = false;
        while (rangeI.hasNext()) {
            ElementProperties p = rangeI.next();
            counter++;
            // Matching is by object identity, not equals, so an equal but distinct property object
            // counts as absent.
            if (p == field) {
                result = true;
                break;
            }
        }

        // Steps back exactly as many times as next was called, so the next lookup on the same
        // iterator starts from the same point; otherwise a later call would see only what an
        // earlier one left behind.
        for (; counter > 0 && rangeI.hasPrevious(); counter--) {
            rangeI.previous();
        }

        return result;
    }

    /**
     * startCursor is the anchor and endCursor the moving end, and they are not ordered, so the
     * start may lie after the end. Their contents count only while startSet and endSet are true.
     */
    protected Cursor startCursor = new Cursor();
    protected Cursor endCursor =new Cursor();
    /**
     * Snapshot written by saveEnd; it is read only while savedEndSet is true.
     */
    protected Cursor savedEndCursor=new Cursor();

    private boolean startSet = false;
    private boolean endSet = false;
    private boolean savedEndSet = false;

    /**
     * Cell-widened bounds that stand in for the plain cursors whenever type is not TYPE_NONE.
     * setEnd fills them from the earlier and the later cursor respectively.
     */
    protected Cursor startCellCursor;
    protected Cursor endCellCursor;

    /**
     * Text offsets of the selection, -1 when unset. Either one may be the larger, so the getters
     * read them through getMinOffset and getMaxOffset.
     */
    protected int startOffset = -1;
    protected int endOffset = -1;

    private int type;
    /**
     * Set when setEnd changes the type or when the cell cursors are recomputed; only setChanged
     * and setDirty clear it.
     */
    boolean changed;

    /**
     * Nesting depth chosen by updateType. The cell walks compare it with each cell's depth, and
     * setEnd resets it to 0 first.
     */
    private int level;

    public TextSelection() {
        super();
        startCellCursor = new Cursor();
        endCellCursor = new Cursor();
        type = TYPE_NONE;
        changed = false;
        level = 0;
    }


    /**
     * Forgets both ends and both offsets but keeps the cursor contents, type, level and changed
     * flag.
     */
    public void reset() {
        startSet = false;
        endSet = false;
        savedEndSet = false;
        startOffset = -1;
        endOffset = -1;
    }


    public void clear() {
        reset();
    }


    /**
     * Unlike reset, this keeps startOffset and endOffset.
     */
    public void resetFlags() {
        startSet = false;
        endSet = false;
        savedEndSet = false;
    }


    public void clearFlags() {
        resetFlags();
    }


    /**
     * Unlike getEndPosition, this reports the raw end cursor even when it lies before the start,
     * and it ignores the cell cursors.
     */
    public int getEndPositionOrNone() {
        if (endSet) {
            return endCursor.textPos;
        }
        return -1;
    }


    /**
     * Although named for the end, this returns the larger offset, so it stays right for a reversed
     * selection.
     */
    public int getEndOffset() {
        return getMaxOffset();
    }


    public int getSelectionEnd() {
        return getEndPosition();
    }


    /**
     * Returns the deepest nesting level at which both positions lie in the same element of
     * elementType. Returns 0 when either position is at level 0 or no level shares an element.
     * Example: levels 3 and 2 start the search at 2 and step down until findEntryIndex returns the
     * same element start for both.
     */
    private int findCommonLevel(DocumentModel document, int pos1, int pos2, PropertyType elementType) {
        int level1 = document.getTableNestingLevel(pos1);
        int level2 = document.getTableNestingLevel(pos2);
        if ((level1 == 0) || (level2 == 0)) {
            return 0;
        }
        int level = Math.min(level1, level2);

        while ((level > 0) && (document.findEntryIndex(pos1, level, elementType) != document.findEntryIndex(pos2, level, elementType))) {
            level--;
        }
        return level;
    }


    public Cursor getEndCursor() {
        return endCursor;
    }


    public TableCellBox getEndCell() {
        if (type == TYPE_NONE) {
            return null;
        }

        return endCellCursor.cell;
    }


    /**
     * Returns the later edge: the widened end cell cursor for the two spanning types, otherwise
     * whichever plain cursor has the larger textPos, with a tie going to endCursor. Example: start
     * at 30 and end at 12 return startCursor.
     */
    public Cursor getLastCursor() {
        if (!endSet || !startSet) {
            return null;
        }

        if (type != TYPE_NONE) {
            return endCellCursor;
        }

        if (startCursor.textPos <= endCursor.textPos) {
            return endCursor;
        }

        return startCursor;
    }


    public void getEndPoint(CursorPoint pt) {
        Cursor endCursor = getLastCursor();
        if (endCursor != null) {
            pt.x = endCursor.x;
            // y is taken at the bottom of the cursor's box, while getStartPoint takes the top, so
            // the two points frame the selection vertically. pt is left untouched when the
            // selection is incomplete.
            pt.y = endCursor.box.getHeight() + endCursor.y;
            pt.parentTable = endCursor.parentTable;
        }
    }


    /**
     * When one offset is an unset -1, the other one wins.
     */
    public int getMaxOffset() {
        return Math.max(startOffset, endOffset);
    }


    public TableBox getEndTable() {
        if (type == TYPE_NONE) {
            return null;
        }
        return (TableBox) endCellCursor.table;
    }


    public int getEndPosition() {
        Cursor endCursor = getLastCursor();
        if (endCursor == null) {
            return -1;
        }

        return endCursor.textPos;
    }


    /**
     * Orders the offsets so the range always runs forward. Example: offsets 40 and 12 give a range
     * from 12 to 40.
     */
    public TextRange toRange() {
        if (isEmpty()) {
            return null;
        }

        int start = startOffset;
        int end = endOffset;

        if (startOffset > endOffset) {
            start = endOffset;
            end = startOffset;
        }

        return new TextRange(start, end);
    }


    public Cursor getStartCursor() {
        return startCursor;
    }


    public TableCellBox getStartCell() {
        if (type == TYPE_NONE) {
            return null;
        }

        return startCellCursor.cell;
    }


    /**
     * Needs only a start: with no end, the anchor itself is first, so a caret still reports its
     * position. A tie goes to startCursor.
     */
    public Cursor getFirstCursor() {
        if (!startSet) {
            return null;
        }

        if (!endSet) {
            return startCursor;
        }

        if (type != TYPE_NONE) {
            return startCellCursor;
        }

        if (startCursor.textPos <= endCursor.textPos) {
            return startCursor;
        }

        return endCursor;
    }


    public void getStartPoint(CursorPoint pt) {
        Cursor startCursor = getFirstCursor();
        if (startCursor != null) {
            pt.x = startCursor.x;
            pt.y = startCursor.y;
            pt.parentTable = startCursor.parentTable;
        }
    }


    /**
     * Returns -1 if either offset is unset.
     */
    public int getMinOffset() {
        return Math.min(startOffset, endOffset);
    }


    public TableBox getStartTable() {

        if (type == TYPE_NONE) {
            return null;
        }

        return (TableBox) startCellCursor.table;
    }


    public int getStartPosition() {
        Cursor startCursor = getFirstCursor();
        if (startCursor == null) {
            return -1;
        }

        return startCursor.textPos;
    }


    public int getLevel() {
        return level;
    }


    public int getType() {
        return type;
    }


    public boolean isEmpty() {
        // Covers both a zero-length selection and offsets that were never set or were cleared by
        // reset or setStart.
        if ((startOffset == endOffset) || (startOffset < 0) || (endOffset < 0)) {
            return true;
        }

        return false;
    }


    /**
     * True when the later cursor's position still equals the larger offset, for example when
     * adjustOffsets left the end alone. An incomplete selection yields -1 here and so gives false.
     */
    public boolean isCollapsed() {
        if (isEmpty()) {
            return false;
        }
        return getEndPosition() == getMaxOffset();
    }


    public boolean isCaretOnly() {
        return isCollapsed();
    }


    public boolean isChanged() {
        return changed;
    }


    /**
     * Compares only the plain cursors, not the cell cursors.
     */
    public boolean isReversed() {
        if (!endSet || !startSet) {
            return false;
        }

        return startCursor.textPos > endCursor.textPos;
    }


    public boolean isStartCollapsed() {
        if (isEmpty()) {
            return false;
        }
        return getStartPosition() == getMinOffset();
    }


    public boolean isStartAligned() {
        return isStartCollapsed();
    }


    /**
     * Both edges must match the stored offsets, so a selection widened by adjustOffsets is not
     * valid. After setOffsets clears endSet, getEndPosition returns -1 and this gives false.
     */
    public boolean isValid() {
        if (isEmpty()) {
            return false;
        }
        boolean rc = (getStartPosition() == getMinOffset());
        rc = rc && (getEndPosition() == getMaxOffset());
        return rc;
    }


    public boolean isValidSelection() {
        return isValid();
    }


    public boolean isIncomplete() {
        if (!startSet || !endSet) {
            return true;
        }

        return false;
    }


    public boolean needsRefresh() {
        return changed;
    }


    public int getSavedEndPosition() {
        if (savedEndSet) {
            return savedEndCursor.textPos;
        }
        return -1;
    }


    /**
     * Clears the saved flag when there is no end, so getSavedEndPosition then returns -1 and not
     * an older value.
     */
    public void saveEnd() {
        if (endSet) {
            savedEndCursor.assignFrom(endCursor);
            savedEndSet = true;
        }
        else {
            savedEndSet = false;
        }
    }


    /**
     * Keeps startSet, so afterwards getFirstCursor still returns the anchor, while getLastCursor
     * returns null and getEndPosition returns -1.
     */
    public void setOffsets(int startOffset, int endOffset) {
        endSet = false;
        savedEndSet = false;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }


    public void setEnd(Cursor cursor, DocBoxesModel model, DocumentModel document, boolean setVisualPartOnly) {
        // Ignored until setStart has supplied an anchor.
        if (startSet) {
            boolean bEndCellFound;

            level = 0;
            int oldType = type;

            // Ending on the anchor's position collapses the selection to a caret. endSet is
            // cleared, so getEndPosition returns -1, endOffset becomes -1 and isEmpty is true.
            // Example: anchor and cursor both at 42 give offsets 42 and -1.
            if (startCursor.textPos == cursor.textPos) {
                endSet = false;
                type = TYPE_NONE;

                if (type != oldType) {
                    changed = true;
                }

                if (!setVisualPartOnly) {
                    startOffset = getStartPosition();
                    endOffset = getEndPosition();
                }
            } else {
                endSet = true;
                endCursor.assignFrom(cursor);

                // The type has to be known before the cell cursors are computed, because both cell
                // methods branch on the type and on the level it sets.
                updateType(document);
                if (type != oldType) {
                    changed = true;
                }

                if (type != TYPE_NONE) {
                    // Orders the cursors by textPos so that updateStartCell always widens the
                    // earlier one and updateEndCell the later one.
                    Cursor start = startCursor;
                    Cursor end = endCursor;
                    if (end.textPos < start.textPos) {
                        start = endCursor;
                        end = startCursor;
                    }

                    // A true result makes updateEndCell keep endCellCursor as a plain copy of the
                    // later cursor.
                    bEndCellFound = updateStartCell(model, start, end);
                    updateEndCell(model, bEndCellFound, start, end);
                }

                if (!setVisualPartOnly) {
                    // These are read after the cell cursors are updated, so for the two spanning
                    // types the offsets are the widened cell bounds.
                    startOffset = getStartPosition();
                    endOffset = getEndPosition();
                    adjustOffsets(model, document);
                }
            }
        }
    }

    /**
     * Widens the later edge to the last cell of its row at the selection level. It takes the box
     * path for end.textPos, with ref giving an amount subtracted from end.textPos, and walks that
     * path from the innermost iterator outward. A counter drops by one at each cell, so it always
     * equals the current cell's depth.
     */
    private void updateEndCell(DocBoxesModel model, boolean bStartCellIsInsideEnd, Cursor start, Cursor end) {
        endCellCursor.assignFrom(end);
        if (end.cell == null || bStartCellIsInsideEnd) {
            return;
        }

        BoxIterator cellI = null;
        int level = end.tableLevel;

        MutableInt ref = new MutableInt();
        List<BoxIterator> path = model.getOffsetPath(end.textPos, ref);
        int resultOffset = end.textPos - ref.value;

        Box box = null;
        int offsetUp = 0;
        int OffsetToCell = 0;
        BoxIterator startcellI = null;
        int OffsetToLastCell = 0;
        BoxIterator lastcellI = null;
        TableBox table = null;
        TableBox lastTable = null;
        boolean bSetTable = false;
        boolean bSetLastTable = false;


        BoxIterator boxI;
        for (int i = path.size() - 1; i >= 0; i--) {
            boxI = path.get(i);
            if (boxI.hasNext()) {
                box = boxI.getCurrentBox();

                // 3: table cell box
                if (box.getType() == 3) {
                    // A cell at the selection's own level. A TYPE_TABLE selection ends at the end
                    // of this cell, which is its start plus its length.
                    if (level == this.level) {
                        if (type == TYPE_TABLE) {
                            endCellCursor.box = box;
                            endCellCursor.cell = (TableCellBox) box;
                            endCellCursor.textPos = resultOffset - offsetUp + box.getLength();

                            if (i > 0) {
                                boxI = path.get(i - 1);
                                if (boxI.hasNext()) {
                                    endCellCursor.table = boxI.next();
                                }
                            }

                            changed = true;
                            return;
                        }

                        cellI = boxI;
                        OffsetToCell = offsetUp;
                        bSetTable = true;
                    } else if (box == start.cell) {
                        startcellI = boxI;
                    }

                    if (startcellI == null) {
                        lastcellI = boxI;
                        OffsetToLastCell = offsetUp;
                        bSetLastTable = true;
                    }
                    level--;


                // 2: table box
                } else if (box.getType() == 2) {
                    // Each cell captured above is paired with the first table met further out,
                    // which is its enclosing table.
                    if (bSetTable) {
                        bSetTable = false;
                        table = (TableBox) box;
                    }

                    if (bSetLastTable) {
                        bSetLastTable = false;
                        lastTable = (TableBox) box;
                    }
                }

                // Added after this box's own checks, so offsetUp holds only the offsets of the
                // iterators inside the current box.
                offsetUp += boxI.getCurrentOffset();
            }
        }

        // With no cell at the selection level on the path, endCellCursor stays a plain copy of
        // end.
        if (cellI == null) {
            return;
        }

        // When the start lies inside a cell on this path, widening uses the cell just inside it
        // instead of the selection-level cell.
        if ((startcellI != null) || (end.cell == null)) {
            cellI = lastcellI;
            table = lastTable;
            OffsetToCell = OffsetToLastCell;
            startcellI = null;
        }

        // Subtracts the offsets of the boxes inside the chosen cell from the path offset; the loop
        // below then adds the lengths of the boxes that follow.
        endCellCursor.textPos = resultOffset - OffsetToCell;
        OffsetToCell = 0;
        int row = table.rowIndexOf((TableBoxIterator) cellI);

        // Moves forward through the row, adding each returned box's length, and stops once
        // rowIndexOf reports a row other than the starting one. The box returned last becomes the
        // end cell.
        while (cellI.hasNext()) {
            box = cellI.next();
            OffsetToCell += box.getLength();
            if (row != table.rowIndexOf((TableBoxIterator) cellI)) {
                break;
            }
        }

        endCellCursor.box = box;
        endCellCursor.table = table;
        endCellCursor.cell = (TableCellBox) box;
        endCellCursor.textPos += OffsetToCell;

        changed = true;
    }

    /**
     * Grows the selection over character properties present at only one edge. For a property at
     * the start that is missing at the end, the start moves back to the reported range's start if
     * that is earlier. For a property at the end missing at the start, the end moves out to the
     * range's end. Example: offsets 10 and 20 with ranges of 8 to 15 and 18 to 25 give 8 and 25.
     */
    private void adjustOffsets(DocBoxesModel model, DocumentModel textDoc) {
        int start = getStartOffset();
        int end = getEndOffset();
        int tstart = start;
        int tend = end;
        ListIterator<ElementProperties> rangeI1 = textDoc.getCharAt(start);
        ListIterator<ElementProperties> rangeI2 = textDoc.getCharAt(end);
        TextRange range = new TextRange();
        while (rangeI1.hasNext()) {
            ElementProperties field = rangeI1.next();
            if (!containsField(rangeI2, field)) {
                textDoc.applyCharProperty(field, start, range);
                if (tstart > range.getStart()) {
                    tstart = range.getStart();
                }
            }
        }


        // The first loop used up rangeI1. Rewinding it lets containsField search the start's
        // properties again; otherwise every property at the end would count as missing.
        while (rangeI1.hasPrevious()) {
            rangeI1.previous();
        }

        while (rangeI2.hasNext()) {
            ElementProperties field = rangeI2.next();
            if (!containsField(rangeI1, field)) {
                textDoc.applyCharProperty(field, end, range);
                if (tend != range.getStart() && tend < range.getEnd()) {
                    tend = range.getEnd();
                }
            }
        }

        // Offsets are written only when something moved, and then in ascending order, so a
        // reversed selection keeps reversed offsets unless it was adjusted.
        if ((tstart != start) || (tend != end)) {
            startOffset = tstart;
            endOffset = tend;
        }
    }


    public void setChanged(boolean b) {
        changed = b;
    }


    public void setDirty(boolean b) {
        changed = b;
    }


    /**
     * Begins a new selection: the end, the saved end and the type are dropped, while level and the
     * changed flag keep their values. A null cursor leaves no start, so a later setEnd is ignored.
     */
    public void setStart(Cursor cursor, boolean setVisualPartOnly) {
        endSet = false;
        savedEndSet = false;
        type = TYPE_NONE;

        if (!setVisualPartOnly) {
            startOffset = -1;
            endOffset = -1;
        }

        if (cursor == null) {
            startSet = false;
        } else {
            startSet = true;
            startCursor.assignFrom(cursor);
        }
    }


    public void setStartFromCursor(Cursor cursor, boolean bSetVisualPartOnly) {
        setStart(cursor, bSetVisualPartOnly);
    }

    /**
     * Widens the earlier edge to the first cell of its row at the selection level, using the same
     * outward walk as updateEndCell. It returns true only when the end's cell was seen on the
     * start's path or the end lies outside any cell.
     */
    private boolean updateStartCell(DocBoxesModel model, Cursor start, Cursor end) {
        startCellCursor.assignFrom(start);
        if (start.cell == null) {
            return false;
        }

        MutableInt ref = new MutableInt();
        List<BoxIterator> path = model.getOffsetPath(start.textPos, ref);
        int resultOffset = start.textPos - ref.value;

        BoxIterator cellI = null;
        Box box = null;
        int offsetUp = 0;
        int OffsetToCell = 0;

        BoxIterator endcellI = null;
        int OffsetToLastCell = 0;
        BoxIterator lastcellI = null;
        TableBox table = null;
        TableBox lastTable = null;
        boolean bSetTable = false;
        boolean bSetLastTable = false;
        int level = start.tableLevel;

        for (int i = path.size() - 1; i >= 0; i--) {
            BoxIterator boxI = path.get(i);
            if (boxI.hasNext()) {
                box = boxI.getCurrentBox();

                // 3: table cell box
                if (box.getType() == 3) {
                    if (level != this.level) {
                        if (box == end.cell) {
                            endcellI = boxI;
                        }
                    } else {
                        // A TYPE_TABLE selection starts at the start of this single cell, and the
                        // parent iterator's current box is taken as its table.
                        if (type == TYPE_TABLE) {
                            startCellCursor.box = box;
                            startCellCursor.cell = (TableCellBox) box;
                            startCellCursor.textPos = resultOffset - offsetUp;

                            if (i > 0) {
                                boxI = path.get(i - 1);
                                if (boxI.hasNext()) {
                                    startCellCursor.table = boxI.getCurrentBox();
                                }
                            }
                            changed = true;

                            if (endcellI != null) {
                                return true;
                            }

                            return false;
                        }
                        cellI = boxI;
                        OffsetToCell = offsetUp;
                        bSetTable = true;
                    }

                    if (endcellI == null) {
                        lastcellI = boxI;
                        OffsetToLastCell = offsetUp;
                        bSetLastTable = true;
                    }
                    level--;
                // 2: table box
                } else if (box.getType() == 2) {
                    if (bSetTable) {
                        bSetTable = false;
                        table = (TableBox) box;
                    }
                    if (bSetLastTable) {
                        bSetLastTable = false;
                        lastTable = (TableBox) box;
                    }
                }

                offsetUp += boxI.getCurrentOffset();
            }
        }

        if (cellI == null) {
            return false;
        }

        boolean result = false;
        // The end sits in a cell that is not on this path. If it falls before the end of the
        // start's cell, startCellCursor stays a copy of start. Example: a cell starting at 100
        // with length 30 and an end at 120 give 130 > 120, so the method returns false.
        if ((endcellI == null) && (end.cell != null)) {
            int endOfCell = resultOffset - OffsetToCell + start.cell.getLength();
            if (end.cell != null && endOfCell > end.textPos) {
                return false;
            }
        } else {
            cellI = lastcellI;
            table = lastTable;
            OffsetToCell = OffsetToLastCell;
            endcellI = null;
            result = true;
        }

        int row = table.rowIndexOf((TableBoxIterator) cellI);
        Box tmpBox = null;

        if (cellI.hasNext()) {
            box = cellI.getCurrentBox();
        }

        // Steps back through the row, adding the length of each accepted box, until rowIndexOf
        // reports a different row. box ends on the row's first cell and the offset reaches back to
        // it.
        while (cellI.hasPrevious()) {
            tmpBox = cellI.previous();
            if (row != table.rowIndexOf((TableBoxIterator) cellI)) {
                break;
            }
            box = tmpBox;
            OffsetToCell += box.getLength();
        }

        startCellCursor.box = box;
        startCellCursor.table = table;
        startCellCursor.cell = (TableCellBox) box;
        startCellCursor.textPos = resultOffset - OffsetToCell;

        changed = true;
        return result;
    }


    /**
     * Classifies only when both ends are set; otherwise type and level keep their values. Text to
     * a cell gives TYPE_TEXT at level 1, one shared cell gives TYPE_NONE one level inside it, and
     * two cells of one table give TYPE_TABLE at that table's level.
     */
    private void updateType(DocumentModel document) {
        if (startSet && endSet) {
            if (startCursor.cell == null) {
                level = 1;
                if (endCursor.cell == null) {
                    type = TYPE_NONE;
                } else {
                    type = TYPE_TEXT;
                }
            } else if (startCursor.cell == endCursor.cell) {
                type = TYPE_NONE;
                level = startCursor.tableLevel + 1;
            } else if (startCursor.table == endCursor.table) {
                type = TYPE_TABLE;
                level = startCursor.tableLevel;
            } else {
                // Cells of different tables: the deepest table shared by both positions decides.
                // Example: a shared table at level 1 with no shared cell gives cellLevel 0, which
                // is below 1, so the result is TYPE_TABLE at level 1. A shared cell at that level
                // gives TYPE_TEXT at level 2.
                int tableLevel = findCommonLevel(document, startCursor.textPos, endCursor.textPos, PropertyType.tableProperties);
                if (tableLevel == 0) {
                    level = 1;
                    type = TYPE_TEXT;
                } else {
                    int cellLevel = findCommonLevel(document, startCursor.textPos, endCursor.textPos, PropertyType.cellProperties);
                    if (cellLevel < tableLevel) {
                        type = TYPE_TABLE;
                        level = tableLevel;
                    } else {
                        type = TYPE_TEXT;
                        level = tableLevel + 1;
                    }
                }
            }
        }
    }


    public int getStartOffset() {
        return getMinOffset();
    }


    public int getStartIndex() {
        return getStartPosition();
    }


    public int getCellLevel() {
        return level;
    }


    public int getSelectionType() {
        return type;
    }


    /**
     * Output holder that getStartPoint and getEndPoint fill in place.
     */
    public static class CursorPoint {
        public Box parentTable;
        public int x;
        public int y;
    }


}
