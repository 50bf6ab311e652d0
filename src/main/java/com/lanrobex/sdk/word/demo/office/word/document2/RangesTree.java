/*
 * Stores property objects for a text as runs in a primary RangeStore, where each holder is keyed
 * at its run's last offset. An optional secondary RangeStore holds zero-width point entries keyed
 * at their exact offset. Edits such as setRange, insertText, deleteRange and setPropAt split runs
 * by inserting holder copies at boundaries, then merge neighbours whose holders compare equal by
 * clearing the key between them. deleteRange records what it removes in a DeleteUndoCommand, whose
 * applyTo restores the length and reinserts those entries. Each reshaping edit bumps modCount,
 * which the cursors from iterateElements and iterateRangesBetween check through ModCountGuard.
 */
package com.lanrobex.sdk.word.demo.office.word.document2;

import com.lanrobex.sdk.word.demo.office.util.ModCountGuard;
import com.lanrobex.sdk.word.demo.office.word.rangemap.ElementIterator;
import com.lanrobex.sdk.word.demo.office.word.rangemap.RangeMap;
import com.lanrobex.sdk.word.demo.office.word.rangemap.RangeStore;
import com.lanrobex.sdk.word.demo.office.word.text.TextRange;
import com.lanrobex.sdk.word.demo.util.IntArrayList;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.NoSuchElementException;

public class RangesTree implements Serializable {
    /**
     * Tested against each property object by findFirstRange.
     */
    public static interface Predicate {
        boolean test(Object obj);
    }

    /**
     * Extent of one property object as reported by getRanges, findFirstRange or getRangeAt. endPos
     * is exclusive for primary runs and equals startPos for point entries.
     */
    public static class Range implements Serializable {
        private static final long serialVersionUID = 3070219821302809956L;
        int startPos;
        int endPos;
        Object props;

        public int getStartPos() {
            return startPos;
        }

        public int getEndPos() {
            return endPos;
        }

        public Object getProps() {
            return props;
        }

        /**
         * Equality looks only at the props reference, so Ranges with different bounds but the same
         * property object are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (((Range) obj).props == this.props)
                return true;
            else
                return false;
        }

        @Override
        public String toString() {
            return "startPos: " + this.startPos + " endPos: " + this.endPos
                    + " props: " + this.props.toString();
        }

    }

    /**
     * Snapshot of one deletion, which later adjacent deletions can grow. removedHolders and
     * removedPositions are parallel lists: their first keptCount entries come from the secondary
     * tree and the rest from the primary tree, all at positions valid before the deletion.
     */
    public static class DeleteUndoCommand implements Serializable {
        private static final long serialVersionUID = 3201168036614433341L;
        private IntArrayList removedPositions;
        private ArrayList removedHolders;
        private int keptCount;
        private int startPos;
        private int length;

        private DeleteUndoCommand() {
            this.removedPositions = new IntArrayList();
            this.removedHolders = new ArrayList();
        }

        public void clear() {
            this.removedPositions.clear();
            this.removedHolders.clear();
        }

        /**
         * Collapses [startPos, startPos + length) in the given tree through collapseRange.
         */
        public void undo(RangesTree inserttree) {
            inserttree.collapseRange(startPos, length);
        }

        /**
         * Appends each run entry whose key lies in [startPos, endPos), pairing the holder with its
         * key. The scan stops at the first key at or beyond endPos.
         */
        private void collectRemoved(RangeStore dataStore, int startPos,
                int endPos) {
            ElementIterator iter = dataStore.iteratorFrom(startPos);
            while (iter.hasNext()) {
                int cp = iter.nextRunStart();
                if (cp >= endPos)
                    break;
                this.removedHolders.add(iter.next());
                this.removedPositions.append2(cp);
            }
        }

        /**
         * Reopens length positions at startPos in each tree, then reinserts the recorded entries
         * at their recorded keys. The secondary part comes first because keptCount separates its
         * entries from the primary ones.
         */
        public void applyTo(RangesTree rangesTree) {
            if (rangesTree.secondaryTree != null) {
                // Clears the point entry at startPos, which collapseRange may have built by
                // merging entries, so the recorded originals can take its place.
                rangesTree.secondaryTree.clearRange(this.startPos,
                        this.startPos + 1);
                rangesTree.secondaryTree.updateLength(this.startPos, length);

                for (int i = 0; i < this.keptCount; ++i) {
                    rangesTree.secondaryTree.insertObject(
                            this.removedHolders.get(i),
                            this.removedPositions.get(i));
                }

            } else if (this.keptCount != 0)
                return;

            rangesTree.primaryTree.updateLength(this.startPos, length);

            for (int i = this.keptCount; i < this.removedHolders.size(); ++i)
                rangesTree.primaryTree.insertObject(
                        this.removedHolders.get(i),
                        this.removedPositions.get(i));

            // Rebuilds the run boundary at startPos - 1. If one run still covers both startPos - 1
            // and startPos, a copy of the holder at startPos + length is inserted to end a run at
            // startPos - 1. If the holder there then compares equal to the first recorded primary
            // holder, the boundary is cleared so the runs join.
            if (this.startPos > 0
                    && this.keptCount < this.removedHolders.size()) {
                if (rangesTree.primaryTree.getRunStart(startPos - 1) >= this.startPos) {
                    RangeElementHolder baseHolder = rangesTree
                            .getHolderAt(startPos + length);
                    rangesTree.primaryTree.insertObject(
                            baseHolder.copy(),
                            startPos - 1);
                }
                RangeElementHolder priorHolder = (RangeElementHolder) rangesTree.primaryTree
                        .getObject(this.startPos - 1);
                if (priorHolder.equals(this.removedHolders.get(this.keptCount)))
                    rangesTree.primaryTree
                            .clearRange(this.startPos - 1, this.startPos);
            }
        }
    }

    /**
     * Read-only cursor over the head holder's elements followed by the tail holder's elements, as
     * one sequence; index is the position within current. add, set, remove and the index queries
     * throw UnsupportedOperationException.
     */
    private class ElementHolderIterator extends ModCountGuard implements
            ElementCursor {
        protected RangeElementHolder headHolder;
        protected RangeElementHolder tailHolder;
        protected RangeElementHolder current;
        protected int index;

        @Override
        protected int currentModCount() {
            return RangesTree.this.modCount;
        }

        public ElementHolderIterator(RangeElementHolder headHolder,
                RangeElementHolder tailHolder) {
            this.headHolder = headHolder;
            this.tailHolder = tailHolder;

            // An empty head would leave hasNext false at index 0, so the cursor starts on the tail
            // instead.
            if (!this.headHolder.isEmpty())
                this.current = this.headHolder;
            else
                this.current = this.tailHolder;
        }

        @Override
        public void add(Object element) {
            addElement((Serializable) element);
        }

        @Override
        public void addElement(Serializable element) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean hasNext() {
            checkValidity();
            return this.index < this.current.size();
        }

        @Override
        public boolean hasPrevious() {
            checkValidity();
            // A step back is possible within the current holder or, from the start of the tail,
            // into a non-empty head.
            return this.index > 0 || this.current == this.tailHolder
                    && !this.headHolder.isEmpty();
        }

        /**
         * Throws NoSuchElementException unless a next element exists, then reports whether that
         * element comes from the tail holder.
         */
        public boolean isAtTail() {
            if (!hasNext())
                throw new NoSuchElementException();

            return this.current == this.tailHolder;
        }

        @Override
        public Serializable nextElement() {
            checkValidity();

            if (this.index >= this.current.size())
                throw new NoSuchElementException();

            Serializable currentHolderObject = this.current.get(this.index);
            ++this.index;

            // Once the head's last element is returned, the cursor moves to the tail at index 0,
            // so hasNext then reflects the tail's size.
            if (this.current == this.headHolder
                    && this.index == this.headHolder.size()) {
                this.current = this.tailHolder;
                this.index = 0;
            }
            return currentHolderObject;
        }

        @Override
        public int nextIndex() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Serializable previousElement() {
            checkValidity();
            Serializable currentHolderObject;
            // At index 0 of the tail, the step crosses back to the head's last element. index then
            // points at that element, so a following nextElement returns it again.
            if (this.index <= 0) {
                if (this.current != this.tailHolder || this.headHolder.isEmpty()) {
                    throw new NoSuchElementException();
                }

                this.current = this.headHolder;
                this.index = this.headHolder.size() - 1;
                currentHolderObject = this.current.get(this.index);
            } else {
                --this.index;
                currentHolderObject = this.current.get(this.index);
            }
            return currentHolderObject;
        }

        @Override
        public int previousIndex() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(Object element) {
            setElement((Serializable) element);
        }

        @Override
        public void setElement(Serializable element) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next() {
            return nextElement();
        }

        @Override
        public Object previous() {
            return previousElement();
        }

    }

    /**
     * Walks positions from start to end one segment at a time, with getSpanLength giving each
     * segment's length. Each nextRange returns a SpannedRangesIterator for the segment's first
     * position.
     */
    private class RangeIterator extends ModCountGuard implements PropertyCursor {
        private final int end;
        private int currentStart;

        @Override
        protected int currentModCount() {
            return RangesTree.this.modCount;
        }

        public RangeIterator(int start, int end) {
            // A negative start or an end before start sets both bounds to -1, so hasNext is false
            // from the outset.
            if (start < 0 || end < start) {
                this.currentStart = -1;
                this.end = -1;
            } else {
                this.currentStart = start;
                this.end = end;
            }
        }

        @Override
        public int getCurrentStart() {
            checkValidity();
            if (!hasNext()) {
                throw new NoSuchElementException();
            }

            return this.currentStart;
        }

        @Override
        public boolean hasNext() {
            checkValidity();
            return this.currentStart < this.end;
        }

        @Override
        public DocumentRunsListener nextRange() {
            checkValidity();

            if (hasNext()) {
                // head is the primary holder here and tail is the point entry exactly here, if
                // any. previousHolder is the holder one position earlier, or the start sentinel at
                // position 0; elements present there but not here form the span part.
                RangeElementHolder headHolder = getHolderAt(this.currentStart);
                RangeElementHolder tailHolder;
                if (RangesTree.this.secondaryTree != null
                        && RangesTree.this.secondaryTree
                                .getRunStart(this.currentStart) == this.currentStart) {
                    tailHolder = (RangeElementHolder) RangesTree.this.secondaryTree
                            .getObject(this.currentStart);
                } else {
                    tailHolder = getSentinelEndIfEmpty();
                }
                RangeElementHolder previousHolder;
                if (this.currentStart <= 0) {
                    previousHolder = getSentinelStartIfEmpty();
                } else {
                    previousHolder = getHolderAt(this.currentStart - 1);
                }
                // A negative span means neither tree holds anything further, so the cursor jumps
                // to end. Example: at position 3, with a primary run keyed at 9 and a point entry
                // at 6, the span is 3 and the next call starts at 6.
                int spanSize = RangesTree.this.getSpanLength(this.currentStart);
                if (spanSize < 0)
                    this.currentStart = this.end;
                else {
                    this.currentStart += spanSize;
                }
                return new SpannedRangesIterator(previousHolder, headHolder,
                        tailHolder);
            }

            throw new NoSuchElementException();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next() {
            return nextRange();
        }

    }

    /**
     * Adds a leading part to the head-then-tail walk: elements of the previous position's holder
     * that the head lacks. The order is those span elements, then the head, then the tail.
     */
    private class SpannedRangesIterator extends ElementHolderIterator implements
            DocumentRunsListener {
        private RangeElementHolder spanHolder;

        public SpannedRangesIterator(RangeElementHolder previousHolder,
                RangeElementHolder headHolder, RangeElementHolder tailHolder) {
            super(headHolder, tailHolder);

            // The same holder object at the previous and current positions means nothing ended in
            // between, so there is no span part.
            if (previousHolder == headHolder) {
                this.spanHolder = null;
            } else {
                this.spanHolder = previousHolder;

                int indexHint = findNextSpanIndex(0);

                // The cursor starts on the span holder only when some span element is missing from
                // the head. Otherwise it keeps the head or tail start chosen by the superclass.
                if (indexHint < this.spanHolder.size()) {
                    this.current = this.spanHolder;
                    this.index = indexHint;
                }
            }
        }

        // Skips elements of the span holder that the head holder also contains.
        private int findNextSpanIndex(int hint) {
            // Returns the first index from hint whose element the head lacks, spanHolder.size()
            // when none remain, or -1 when there is no span holder.
            if (this.spanHolder != null) {
                for (; hint < this.spanHolder.size(); ++hint) {
                    Serializable current = this.spanHolder.get(hint);
                    if (!this.headHolder.contains(current)) {
                        break;
                    }
                }
            } else {
                hint = -1;
            }

            return hint;
        }

        /**
         * True for elements from the span holder or the tail, false for head elements.
         */
        @Override
        public boolean isInSpan() {
            checkValidity();

            if (this.index >= this.current.size()) {
                throw new NoSuchElementException();
            }

            if (this.current == this.headHolder) {
                return false;
            }

            return true;
        }

        /**
         * A head element counts only when a span holder exists and lacks it. Span elements never
         * count, and tail elements always do.
         */
        @Override
        public boolean isSpanEnd() {
            checkValidity();

            if (this.index >= this.current.size()) {
                throw new NoSuchElementException();
            }

            if (this.current == this.headHolder) {
                Serializable currentObject = this.headHolder.get(this.index);
                if (this.spanHolder == null
                        || this.spanHolder.contains(currentObject)) {
                    return false;
                }
                return true;
            }

            if (this.current != this.tailHolder) {
                return false;
            }

            return true;
        }

        @Override
        public Serializable nextElement() {
            Serializable nextElement = super.nextElement();

            // super.nextElement only moves from head to tail, so the end of the span holder is
            // handled here. Elements the head also has are skipped; after the last one the cursor
            // moves to the head, or straight to the tail when the head is empty.
            if (this.current == this.spanHolder) {
                this.index = findNextSpanIndex(this.index);

                if (this.index == this.spanHolder.size()) {
                    this.current = (this.headHolder.isEmpty() ? this.tailHolder
                            : this.headHolder);
                    this.index = 0;
                }
            }

            return nextElement;
        }

        @Override
        public Object next() {
            return nextElement();
        }

    }

    /**
     * Run entries: a run covers the offsets after the previous key up to and including its own
     * key.
     */
    private RangeStore primaryTree;
    /**
     * Optional point entries, each keyed at the exact offset it belongs to.
     */
    private RangeStore secondaryTree;
    /**
     * Shared placeholders handed out by getHolderAt and the cursors only while they are empty;
     * once non-empty, the getters return null.
     */
    private static final RangeElementHolder sentinelStart = new RangeElementHolder();
    private static final RangeElementHolder sentinelEnd = new RangeElementHolder();
    /**
     * When false, insertText gives new text a holder of its own instead of letting it join a
     * neighbouring run.
     */
    private boolean merging;
    /**
     * Incremented by edits that reshape the trees, and read by the cursors through
     * currentModCount.
     */
    private int modCount;
    private static final long serialVersionUID = 616337074825428505L;

    private static RangeElementHolder getSentinelStartIfEmpty() {
        if (sentinelStart.isEmpty()) {
            return sentinelStart;
        }
        return null;
    }

    private static RangeElementHolder getSentinelEndIfEmpty() {
        if (sentinelEnd.isEmpty()) {
            return sentinelEnd;
        }
        return null;
    }

    public RangesTree(boolean hasSecondaryTree) {
        this(hasSecondaryTree, true);
    }

    /**
     * hasSecondaryTree decides whether point entries can be stored at all; without it, zero-width
     * setRange calls and insertProps do nothing.
     */
    public RangesTree(boolean hasSecondaryTree, boolean mergesRanges) {
        if (hasSecondaryTree) {
            this.secondaryTree = new RangeMap();
        }

        this.primaryTree = new RangeMap();
        this.merging = mergesRanges;
    }

    /**
     * The two lists are parallel: each holder is inserted at the position with the same index.
     */
    private void copyEntries(RangeStore destination,
            ArrayList populationHolders, IntArrayList populationPositions) {
        int count = populationHolders.size();
        for (int i = 0; i < count; ++i) {
            RangeElementHolder currentHolder = (RangeElementHolder) populationHolders
                    .get(i);
            destination.insertObject(currentHolder,
                    populationPositions.get(i));
        }
    }

    /**
     * Adds o to the point entry exactly at offset, creating a one-element holder when no entry
     * starts there. Without a secondary tree the call does nothing.
     */
    private void insertProps(int offset, Serializable o) {
        if (this.secondaryTree != null) {
            if (this.secondaryTree.getRunStart(offset) != offset) {
                RangeElementHolder newHolder = new RangeElementHolder();
                newHolder.add(o);
                this.secondaryTree.insertObject(newHolder, offset);
            } else {
                ((RangeElementHolder) this.secondaryTree.getObject(offset))
                        .add(o);
            }
        }
    }

    /**
     * Secondary entries go in before primary ones, matching the lists filled by copyFromWithUndo.
     */
    public void restoreEntries(ArrayList secondaryHolders,
            IntArrayList secondaryPositions, ArrayList primaryHolders,
            IntArrayList primaryPositions) {
        if (this.secondaryTree != null) {
            copyEntries(this.secondaryTree, secondaryHolders,
                    secondaryPositions);
        }

        copyEntries(this.primaryTree, primaryHolders, primaryPositions);
    }

    public void copyFrom(RangesTree inserttree, int source, int end, int target) {
        copyFromWithUndo(inserttree, source, end, target, null, null, null,
                null);
    }

    /**
     * Copies entries keyed in [sourceStart, sourceEnd) from both of source's trees, shifted so
     * sourceStart lands on destination. Non-null lists receive each inserted holder and key for a
     * later restoreEntries.
     */
    public void copyFromWithUndo(RangesTree source, int sourceStart,
            int sourceEnd, int destination, ArrayList secondaryHolders,
            IntArrayList secondaryPositions, ArrayList primaryHolders,
            IntArrayList primaryPositions) {
        if (this.secondaryTree != null) {
            copyShifted(source.secondaryTree, this.secondaryTree, sourceStart,
                    sourceEnd, destination, secondaryHolders,
                    secondaryPositions);
        }

        copyShifted(source.primaryTree, this.primaryTree, sourceStart,
                sourceEnd, destination, primaryHolders, primaryPositions);
    }

    /**
     * Adds o to every primary run covering [startPos, endPos), or as a point entry at startPos
     * when the range is empty. Invalid ranges return before modCount changes.
     */
    void setRange(int startPos, int endPos, Serializable o) {
        if (startPos == endPos && secondaryTree == null)
            return;
        if ((startPos > endPos))
            return;
        if ((startPos < 0))
            return;

        this.modCount += 1;

        // Both ends first become run boundaries: a holder copy is inserted to end a run at
        // startPos - 1 and at endPos - 1, so only runs inside the range receive o. Example: with
        // one run keyed at 9, setRange(3, 6) gives keys 2, 5 and 9, and o goes only into the run
        // keyed at 5.
        if (startPos != endPos) {
            if (startPos > 0 && getEndIndex(startPos - 1) >= startPos) {
                RangeElementHolder before = getHolderAt(startPos);
                primaryTree.insertObject(before.copy(), startPos - 1);
            }

            if (endPos > 0) {
                if (getEndIndex(endPos - 1) >= endPos) {
                    RangeElementHolder after = getHolderAt(endPos);
                    primaryTree.insertObject(after.copy(), endPos - 1);
                }

                ElementIterator iter = this.primaryTree.iteratorFrom(startPos);
                while (iter.hasNext()) {
                    int cp = iter.nextRunStart();
                    RangeElementHolder spanHolder = (RangeElementHolder) iter
                            .next();
                    spanHolder.add(o);

                    // The run keyed at endPos - 1 or later is the last one inside the range.
                    if (cp >= endPos - 1)
                        break;
                }

            }

        } else {
            insertProps(startPos, o);
        }
    }

    /**
     * Adds aProp from offset from to the end of the text, and only when from lies in the last run,
     * reaching Integer.MAX_VALUE - 1 or beyond. modCount rises even when the call then returns
     * without a change.
     */
    public void appendProps(int from, Serializable aProp) {
        modCount += 1;

        if (from < 0 || from >= Integer.MAX_VALUE)
            return;

        if (getEndIndex(from) < Integer.MAX_VALUE - 1)
            return;

        // Splits so a run starts at from. A copy of the holder at Integer.MAX_VALUE is then
        // inserted at Integer.MAX_VALUE - 1 when the run there reports an end of
        // Integer.MAX_VALUE.
        if (from > 0 && getEndIndex(from - 1) >= from) {
            RangeElementHolder before = getHolderAt(from);
            primaryTree.insertObject(before.copy(), from - 1);
        }

        if (getEndIndex(Integer.MAX_VALUE - 1) == Integer.MAX_VALUE) {
            RangeElementHolder after = getHolderAt(Integer.MAX_VALUE);
            primaryTree.insertObject(after.copy(),
                    Integer.MAX_VALUE - 1);
        }

        // The same holder object at from and at Integer.MAX_VALUE - 1 means from lies in the last
        // run. Any other holder leaves the tree split but without aProp.
        RangeElementHolder spanHolder = (RangeElementHolder) primaryTree.getObject(from);
        if (spanHolder != primaryTree.getObject(Integer.MAX_VALUE - 1))
            return;

        spanHolder.add(aProp);
    }


    /**
     * Each source key k in [sourceStart, sourceEnd) becomes target + k - sourceStart. Example:
     * sourceStart 10, target 100 and key 14 give 104. The holder and its new key are also appended
     * to the undo lists when they are given.
     */
    private void copyShifted(RangeStore source, RangeStore destination,
            int sourceStart, int sourceEnd, int target,
            ArrayList undoHolders, IntArrayList undoStarts) {
        ElementIterator iter = source.iteratorFrom(sourceStart);
        while (iter.hasNext()) {
            int cp = iter.nextRunStart();
            if (cp >= sourceEnd)
                break;

            RangeElementHolder entryHolder = (RangeElementHolder) iter.next();
            cp = target + cp - sourceStart;
            destination.insertObject(entryHolder, cp);

            if (undoHolders != null) {
                undoHolders.add(entryHolder);
                undoStarts.append2(cp);
            }
        }
    }

    /**
     * Deletes length positions at sourceStart and returns what is needed to restore them. An
     * earlier command absorbs this deletion only when the deletion ends exactly where that command
     * starts; otherwise null is returned and nothing changes.
     */
    public DeleteUndoCommand deleteRange(int sourceStart, int length,
            DeleteUndoCommand destinationForCollapse) {
        ArrayList<Object> previousHolders = null;
        IntArrayList previousStarts = null;
        int previousSpliceEnd = 0;

        if (destinationForCollapse != null) {
            // Example: an earlier command at 10 with length 3 plus a call with sourceStart 7 and
            // length 3 gives one command at 7 with length 6. The earlier positions stay valid once
            // all six positions are restored.
            if (sourceStart + length != destinationForCollapse.startPos)
                return null;

            destinationForCollapse.startPos = sourceStart;
            destinationForCollapse.length += length;
            previousHolders = destinationForCollapse.removedHolders;
            previousStarts = destinationForCollapse.removedPositions;
            previousSpliceEnd = destinationForCollapse.keptCount;
            // The old lists are set aside and rebuilt so that, within each tree's part, new
            // entries come before old ones and the secondary part still comes first.
            destinationForCollapse.removedHolders = new ArrayList<Object>();
            destinationForCollapse.removedPositions = new IntArrayList();
        } else {
            destinationForCollapse = new DeleteUndoCommand();
            destinationForCollapse.startPos = sourceStart;
            destinationForCollapse.length = length;
        }

        int endPos = sourceStart + length;

        if (this.secondaryTree != null) {
            destinationForCollapse.collectRemoved(this.secondaryTree,
                    sourceStart, endPos);

            // A fresh command also keeps a copy of the point entry at endPos, because
            // collapseRange merges the entry from sourceStart into it.
            if (previousHolders == null) {
                if (this.secondaryTree.getRunStart(endPos) == endPos) {
                    RangeElementHolder afterHolder = (RangeElementHolder) this.secondaryTree
                            .getObject(endPos);
                    destinationForCollapse.removedHolders.add(afterHolder
                            .copy());
                    destinationForCollapse.removedPositions.append2(endPos);
                }
            } else {
                for (int i = 0; i < previousSpliceEnd; ++i) {
                    destinationForCollapse.removedHolders.add(
                            previousHolders
                            .get(i));
                    destinationForCollapse.removedPositions
                            .append2(previousStarts.get(i));
                }
            }

            // Marks where the secondary entries end in the combined lists; applyTo splits the
            // lists at this count.
            destinationForCollapse.keptCount = destinationForCollapse.removedHolders
                    .size();
        }

        destinationForCollapse.collectRemoved(this.primaryTree, sourceStart,
                endPos);

        if (previousHolders != null) {
            int previousEnd = previousHolders.size();

            for (int i = previousSpliceEnd; i < previousEnd; ++i) {
                destinationForCollapse.removedHolders.add(previousHolders
                        .get(i));
                destinationForCollapse.removedPositions
                        .append2(previousStarts.get(i));
            }
        }

        // Entries are collected before the collapse because collapseRange rewrites and shifts the
        // holders at these positions.
        collapseRange(sourceStart, length);

        return destinationForCollapse;
    }

    /**
     * Removes [startOffset, startOffset + length) from both trees. The boundary at startOffset - 1
     * is settled first, while positions still refer to the text before removal.
     */
    void collapseRange(int startOffset, int length) {
        int endOffset = startOffset + length;

        this.modCount += 1;

        if (startOffset > 0) {
            int currentEnd = getEndIndex(startOffset);
            // Only matters when the run covering startOffset ends inside the deleted part. If
            // startOffset - 1 is in that same run, the run is split to end at startOffset - 1 with
            // the same holder object, and needsExtraTail reports whether another run also ends
            // inside the deleted part.
            if (currentEnd < endOffset) {
                boolean needsExtraBefore = (getEndIndex(startOffset - 1) != currentEnd);
                boolean needsExtraTail;
                if (!needsExtraBefore) {
                    RangeElementHolder startHolder = getHolderAt(currentEnd);
                    this.primaryTree.insertObject(startHolder, startOffset - 1);
                    needsExtraTail = (getEndIndex(currentEnd + 1) < endOffset);
                } else {
                    needsExtraTail = true;
                }
                // startOffset - 1 must now end a run. When the holders on either side of the
                // deleted part compare equal, that boundary is cleared so the remaining text has
                // no needless split.
                if ((needsExtraBefore) || (needsExtraTail)) {
                    if (getEndIndex(startOffset - 1) != startOffset - 1) {
                        throw new AssertionError();
                    }

                    RangeElementHolder beforeHolder = getHolderAt(startOffset - 1);
                    RangeElementHolder afterHolder = getHolderAt(endOffset);
                    if (beforeHolder.equals(afterHolder)) {
                        this.primaryTree.clearRange(startOffset - 1,
                                startOffset);
                    }
                }
            }
        }

        this.primaryTree.removeRange(startOffset, endOffset);

        // A point entry exactly at startOffset survives the removal. Its elements are added to any
        // entry that lands on startOffset from endOffset; otherwise a copy is reinserted there.
        if (this.secondaryTree != null) {
            RangeElementHolder suffixHolder = null;

            if (this.secondaryTree.getRunStart(startOffset) == startOffset) {
                suffixHolder = (RangeElementHolder) this.secondaryTree
                        .getObject(startOffset);
            }

            this.secondaryTree.removeRange(startOffset, endOffset);

            if (suffixHolder != null) {
                if (this.secondaryTree.getRunStart(startOffset) == startOffset) {
                    RangeElementHolder afterHolder = (RangeElementHolder) this.secondaryTree
                            .getObject(startOffset);
                    for (int i = 0; i < suffixHolder.size(); ++i)
                        afterHolder.add(suffixHolder.get(i));
                } else {
                    this.secondaryTree.insertObject(suffixHolder.copy(),
                            startOffset);
                }
            }
        }
    }

    /**
     * Ends at cp a property that runs to the end of the text. It acts only when cp lies in the
     * last run, ending at Integer.MAX_VALUE - 1, and that run's holder contains props. Any
     * exception is printed and swallowed.
     */
    public void setPropAt(int cp, Serializable props) {
        try {
            this.modCount += 1;

            if (cp < 0)
                return;

            int endPos = getEndIndex(cp);
            if (endPos != Integer.MAX_VALUE - 1)
                return;

            RangeElementHolder endHolder = (RangeElementHolder) this.primaryTree
                    .getObject(cp);
            if (!endHolder.contains(props))
                return;

            // At cp 0 the property keeps nothing in the primary tree and survives as a point entry
            // at 0. If cp is inside a run, a copy ending at cp - 1 keeps props for the earlier
            // part before props is removed from the rest.
            if (cp == 0) {
                insertProps(0, props);
                endHolder.remove(props);
            } else if (this.primaryTree.getRunStart(cp - 1) >= cp) {
                this.primaryTree.insertObject(endHolder.copy(), cp - 1);
                endHolder.remove(props);
            } else {
                // When cp already starts a run, props is removed there. If the run before also
                // lacks props, props is kept as a point entry at cp, and the two runs merge when
                // their holders now compare equal.
                endHolder.remove(props);
                RangeElementHolder beforeHolder = (RangeElementHolder) this.primaryTree
                        .getObject(cp - 1);

                if (!beforeHolder.contains(props)) {
                    insertProps(cp, props);
                    if (beforeHolder.equals(endHolder)) {
                        this.primaryTree.clearRange(cp - 1, cp);
                    }
                }
            }
            // An emptied last run is dropped by clearing its key.
            if (endHolder.isEmpty()) {
                this.primaryTree.clearRange(Integer.MAX_VALUE - 1,
                        Integer.MAX_VALUE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds one Range per distinct property object, using HashMap equality. For primary runs,
     * startPos is the start of the first run holding the object and endPos the exclusive end of
     * the last such run; run keys 4 and 9 both holding o give 0 to 10. Point entries give startPos
     * equal to endPos. An object seen again among point entries makes the result null.
     */
    public Collection<Range> getRanges() {
        HashMap<Serializable, Range> hr = new HashMap<Serializable, Range>();

        int endPos = 0;
        ElementIterator iter = this.primaryTree.iteratorFrom(0);
        while (iter.hasNext()) {
            int startPos = endPos;
            // Run keys are inclusive ends, so key + 1 is the exclusive end and the next run starts
            // there.
            endPos = iter.nextRunStart() + 1;

            RangeElementHolder h = (RangeElementHolder) iter.next();
            for (int i = 0; i < h.size(); ++i) {
                Serializable o = h.get(i);
                Range range = hr.get(o);
                if (null == range) {
                    range = new Range();
                    hr.put(o, range);
                    range.props = o;
                    range.startPos = startPos;
                }
                range.endPos = endPos;
            }
        }

        if (this.secondaryTree != null) {
            iter = this.secondaryTree.iteratorFrom(0);
            while (iter.hasNext()) {
                endPos = iter.nextRunStart();
                int startPos = endPos;
                RangeElementHolder h = (RangeElementHolder) iter.next();
                for (int i = 0; i < h.size(); ++i) {
                    Serializable o = h.get(i);
                    Range range = hr.get(o);
                    if (null != range)
                        return null;
                    range = new Range();
                    hr.put(o, range);
                    range.props = o;
                    range.startPos = startPos;
                    range.endPos = endPos;
                }
            }
        }
        return hr.values();
    }

    // Integer.MAX_VALUE when the primary tree holds no run at or after offset.
    private int getEndIndex(int offset) {
        int endPos = this.primaryTree.getRunStart(offset);
        if (endPos < 0) {
            return Integer.MAX_VALUE;
        }
        return endPos;
    }

    /**
     * Returns the first primary run, in position order, holding an element pr accepts, bounded by
     * that run alone. Failing that, it returns the first matching point entry as a zero-width
     * Range, otherwise null. Within a holder the first accepted element wins.
     */
    public Range findFirstRange(Predicate pr) {
        int endPos = 0;
        ElementIterator iter = this.primaryTree.iteratorFrom(0);
        while (iter.hasNext()) {
            int startPos = endPos;
            endPos = iter.nextRunStart() + 1;

            RangeElementHolder h = (RangeElementHolder) iter.next();
            Serializable result = null;
            for (int i = 0; i < h.size(); ++i) {
                Serializable o = h.get(i);
                if (pr.test(o)) {
                    result = o;
                    break;
                }

            }

            if (result != null) {
                Range range = new Range();
                range.props = result;
                range.startPos = startPos;
                range.endPos = endPos;
                return range;
            }
        }

        if (this.secondaryTree != null) {
            iter = secondaryTree.iteratorFrom(0);
            while (iter.hasNext()) {
                endPos = iter.nextRunStart();
                int startPos = endPos;

                RangeElementHolder h = (RangeElementHolder) iter.next();
                Serializable result = null;
                for (int i = 0; i < h.size(); ++i) {
                    Serializable o = h.get(i);
                    if (pr.test(o)) {
                        result = o;
                        break;
                    }

                }

                if (result != null) {
                    Range range = new Range();
                    range.props = result;
                    range.startPos = startPos;
                    range.endPos = startPos;
                    return range;
                }
            }
        }
        return null;
    }

    /**
     * Bounds come from findRangeBounds; when o is absent at offset, the values are whatever a new
     * TextRange holds.
     */
    public Range getRangeAt(Serializable o, int offset) {
        TextRange bounds = new TextRange();
        findRangeBounds(o, offset, bounds);
        Range range = new Range();
        range.startPos = bounds.getStart();
        range.endPos = bounds.getEnd();
        range.props = o;

        return range;
    }

    /**
     * A missing holder falls back to the start sentinel while that sentinel is empty, else null.
     */
    private RangeElementHolder getHolderAt(int offset) {
        RangeElementHolder holder = (RangeElementHolder) this.primaryTree
                .getObject(offset);
        if (holder == null) {
            holder = getSentinelStartIfEmpty();
        }
        return holder;
    }

    /**
     * Cursor over the elements at offset: the primary holder first, then the point entry exactly
     * at offset if one exists.
     */
    public ElementCursor iterateElements(int offset) {
        RangeElementHolder headHolder = getHolderAt(offset);
        RangeElementHolder tailHolder;
        if (this.secondaryTree != null
                && this.secondaryTree.getRunStart(offset) == offset) {
            tailHolder = (RangeElementHolder) this.secondaryTree
                    .getObject(offset);
        } else {
            tailHolder = getSentinelEndIfEmpty();
        }

        return new ElementHolderIterator(headHolder, tailHolder);
    }

    /**
     * Returns where the segment containing offset begins: one past the previous primary key, or
     * one past the later of the previous keys in both trees. A point entry exactly at offset makes
     * offset itself the answer.
     */
    public int getDepth(int offset) {
        int endPos;
        if (this.secondaryTree == null) {
            endPos = this.primaryTree.getPreviousRunStart(offset) + 1;
            return endPos;
        }

        if (this.secondaryTree.getRunStart(offset) != offset) {
            endPos = 1 + Math.max(
                    this.secondaryTree.getPreviousRunStart(offset),
                    this.primaryTree.getPreviousRunStart(offset));
            return endPos;
        }

        return offset;
    }

    public PropertyCursor iterateAllRanges() {
        return new RangeIterator(0, Integer.MAX_VALUE);
    }

    public PropertyCursor iterateRangesBetween(int start, int end) {
        return new RangeIterator(start, end);
    }

    /**
     * Finds the consecutive runs around cp that all hold o and writes their start and length into
     * s. s is untouched when the run at cp lacks o or no run exists at or after cp.
     */
    public void findRangeBounds(Serializable o, int cp, TextRange s) {
        ElementIterator iter = this.primaryTree.iteratorFrom(cp);
        if (!iter.hasNext())
            return;

        // After stepping back past the first run without o, one more previous leaves the cursor
        // before the last run with o, whose key is the inclusive end.
        if ((((RangeElementHolder) iter.next()).contains(o))) {
            while (iter.hasNext()) {
                RangeElementHolder holder = (RangeElementHolder) iter.next();
                if (!holder.contains(o)) {
                    iter.previous();
                    break;
                }
            }
            iter.previous();
            int endPos = iter.nextRunStart();

            iter = this.primaryTree.iteratorFrom(cp);
            // The backward scan stops after the first run without o and steps forward, so
            // nextRunStart is the first run with o. Example: run keys 4, 9 and 14, o in the runs
            // keyed 9 and 14, cp 7: start 5, length 10.
            while (iter.hasPrevious()) {
                RangeElementHolder holder = (RangeElementHolder) iter.previous();
                if (!holder.contains(o)) {
                    iter.next();
                    break;
                }
            }
            int startPos = 1 + this.primaryTree.getPreviousRunStart(iter.nextRunStart());
            s.set(startPos, 1 + (endPos - startPos));
        }
    }

    /**
     * Gives the distance from offset to the next boundary, the primary run's end or the next point
     * entry, whichever comes first. It is 1 when a point entry sits at offset and -1 when neither
     * tree has anything at or after offset. Example: run key 9, point at 6, offset 3: min(6, 10) -
     * 3 = 3.
     */
    public int getSpanLength(int offset) {
        int spanLength;
        if (this.secondaryTree == null) {
            int runEnd = this.primaryTree.getRunStart(offset);
            if (runEnd < 0) {
                spanLength = -1;
            } else {
                runEnd++;
                spanLength = runEnd - offset;
            }
        } else {
            int secondaryRun = this.secondaryTree.getRunStart(offset);

            if (secondaryRun != offset) {
                int primaryRun = this.primaryTree.getRunStart(offset);
                if (primaryRun >= 0) {
                    primaryRun++;

                    if (secondaryRun < 0) {
                        spanLength = primaryRun - offset;
                    } else {
                        spanLength = Math.min(secondaryRun, primaryRun)
                                - offset;
                    }
                } else {
                    if (secondaryRun < 0) {
                        spanLength = -1;
                    } else {
                        spanLength = secondaryRun - offset;
                    }
                }
            } else {
                spanLength = 1;
            }
        }
        return spanLength;
    }

    /**
     * The primary tree shifts from offset and the secondary from offset + 1, so a point entry at
     * offset stays before the new text. Example: insertText(5, 3) keeps a point at 5 and moves one
     * at 6 to 9.
     */
    public void insertText(int offset, int length) {
        this.modCount += 1;

        this.primaryTree.updateLength(offset, length);

        // Without merging, new text gets its own run. At offset 0 this is an empty holder ending
        // at length - 1 when the first run has elements. At a run boundary it is a holder ending
        // at offset + length - 1 with only what both neighbours share, unless the earlier holder
        // already contains all of the later one.
        if (!(this.merging)) {

            if (offset == 0) {
                if (!getHolderAt(0).isEmpty())
                    this.primaryTree.insertObject(new RangeElementHolder(),
                            length - 1);
            } else if (getEndIndex(offset - 1) < offset) {
                RangeElementHolder before = getHolderAt(offset - 1);
                RangeElementHolder after = getHolderAt(offset);
                if (!(before.containsAll(after))) {
                    // When the later holder has everything the earlier one has, the boundary at
                    // offset - 1 is cleared and the earlier holder object itself ends the new run.
                    if (after.containsAll(before))
                        this.primaryTree.clearRange(offset - 1, offset);
                    else
                        before = before.intersect(after);

                    this.primaryTree.insertObject(before,
                            offset + length - 1);
                }
            }

        }

        if (this.secondaryTree != null) {
            this.secondaryTree.updateLength(offset + 1, length);
        }
    }

    public boolean isEmpty() {
        return this.primaryTree.isEmpty()
                && (this.secondaryTree == null || this.secondaryTree.isEmpty());
    }

    /**
     * True for a point entry at offset, or when a run starts at offset and the cursor over the
     * previous and current holders yields an element outside the head.
     */
    public boolean isSpanned(int offset) {
        if (this.secondaryTree != null
                && this.secondaryTree.getRunStart(offset) == offset) {
            return true;
        }

        if (offset == 0 || this.primaryTree.getRunStart(offset - 1) >= offset) {
            return false;
        }

        RangeElementHolder headHolder = getHolderAt(offset);
        SpannedRangesIterator iter = new SpannedRangesIterator(
                getHolderAt(offset - 1), headHolder, getSentinelEndIfEmpty());
        while (iter.hasNext()) {
            if (iter.isInSpan()) {
                return true;
            }
            iter.nextElement();
        }
        return false;
    }

    public boolean hasProps(int offset) {
        return (!getHolderAt(offset).isEmpty())
                || (this.secondaryTree != null && this.secondaryTree
                        .getRunStart(offset) == offset);
    }

    /**
     * True only when o's bounds found from startPos are exactly startPos to endPos.
     */
    private boolean matchesRange(int startPos, int endPos, Serializable indexChar) {

        TextRange range = new TextRange();
        findRangeBounds(indexChar, startPos, range);
        return range.getStart() == startPos && range.getEnd() == endPos;
    }

    /**
     * Removes propToRemove over [startPos, endPos) only when that range is its whole extent, then
     * merges runs at either end whose holders now compare equal. Empty ranges, and scans that run
     * out before endPos - 1, go on to the point entry at startPos.
     */
    void removeProps(int startPos, int endPos, Serializable propToRemove) {
        if (startPos != endPos) {
            if (!matchesRange(startPos, endPos, propToRemove))
                return;

            ElementIterator iter = this.primaryTree.iteratorFrom(startPos);
            while (iter.hasNext()) {
                int cp = iter.nextRunStart();
                RangeElementHolder propSpan = (RangeElementHolder) iter.next();
                propSpan.remove(propToRemove);

                if (cp >= endPos - 1) {
                    if (endPos > 0 && getEndIndex(endPos - 1) == endPos - 1) {
                        if (getHolderAt(endPos - 1).equals(getHolderAt(endPos))) {
                            this.primaryTree.clearRange(endPos - 1, endPos);
                        }

                        // The start boundary is examined only inside the end-boundary branch, once
                        // endPos - 1 ends a run.
                        if ((startPos == 0) || (getEndIndex(startPos - 1) == startPos - 1))
                            if (startPos > 0) {
                                if (getHolderAt(startPos - 1).equals(
                                        getHolderAt(startPos)))
                                    this.primaryTree.clearRange(startPos - 1, startPos);
                            }
                    }
                    return;
                }
            }
        }

        if (this.secondaryTree != null
                && this.secondaryTree.getRunStart(startPos) == startPos) {
            RangeElementHolder holder = (RangeElementHolder) this.secondaryTree
                    .getObject(startPos);
            // A single-element point entry is dropped whole, and only when its element is the very
            // same object; larger entries just lose the element.
            if (holder.size() == 1) {
                if (holder.get(0) != propToRemove)
                    return;
                this.secondaryTree.clearRange(startPos, startPos + 1);
            } else if (holder.size() > 1) {
                holder.remove(propToRemove);
            }
        }
    }
}
