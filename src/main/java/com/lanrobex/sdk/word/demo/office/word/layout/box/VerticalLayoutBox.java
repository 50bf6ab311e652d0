/*
 * Stacks child boxes vertically, keeping them in a linked list of groups, where each group caches
 * the summed height and text length of its boxes so that lookups can skip whole groups. The box
 * also caches its total height, its total length and the widest child's width. locateAtTextOffset
 * and locateAtPoint walk the groups and then the boxes, and build an iterator placed before the
 * target box that carries the running Y and text offsets. Edits made through the iterator update
 * the group sums, the box totals and the iterator's own expected totals together, so a later
 * mismatch reveals an edit made through another iterator. All reads and edits synchronize on the
 * outer box.
 */
package com.lanrobex.sdk.word.demo.office.word.layout.box;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import com.lanrobex.sdk.word.demo.util.DoubleLinkedList;

import junit.framework.Assert;

/**
 * 由多个语块组成一个组<br>
 * 多个组之间列（垂直方向）排。
 * 
 */
public class VerticalLayoutBox extends Box
{
    /**
     * height and length are the sums over boxes, kept current by the iterator's edits and checked
     * by validate.
     */
    protected static class BoxGroup
    {
        int height;
        int length;
        DoubleLinkedList<Box> boxes = new DoubleLinkedList<Box>();
    }
    
    public class VerticalLayoutIterator implements BoxIterator
    {
        protected ListIterator<BoxGroup> groupIterator;
        
        protected BoxGroup currentGroup;
        
        protected ListIterator<Box> boxIterator;
        protected int currentTextOffset;
        protected int currentYOffset;
        /**
         * Snapshot of the box totals that only this iterator's own edits keep in step; checkLength
         * and checkHeight compare it with the live totals.
         */
        protected int expectedTotalLength;
        protected int expectedTotalHeight;
        
        /**
         * Size of the box last returned by nextBox, which remove and replaceBox take back off the
         * cursor; previousBox sets both to 0 because the cursor is already before that box.
         */
        protected int lastLength;
        protected int lastHeight;
        /**
         * The box that remove, replaceBox and the adjust methods act on; it becomes null after any
         * edit or insert, so a second edit throws IllegalStateException until next or previous is
         * called again.
         */
        protected Box lastBox;
        
        /**
         * Start offsets of the last returned box; they are -1 after an edit so that
         * getCurrentOffset and getYOffset throw.
         */
        protected int boxStartOffset;
        protected int boxStartYOffset;
        /**
         * True after a forward move, meaning the cursor offsets already include lastBox.
         */
        protected boolean lastWasNext;
        
        public VerticalLayoutIterator(ListIterator<BoxGroup> groupIterator,
            BoxGroup currentGroup, ListIterator<Box> boxIterator,
            int startYOffset, int textStartOffset)
        {
            this.boxStartOffset = -1;
            this.boxStartYOffset = -1;
            this.lastBox = null;
            this.lastHeight = 0;
            this.lastLength = 0;
            synchronized (VerticalLayoutBox.this)
            {
                this.groupIterator = groupIterator;
                this.currentGroup = currentGroup;
                this.boxIterator = boxIterator;
                
                this.currentTextOffset = textStartOffset;
                this.currentYOffset = startYOffset;
                // A new iterator sits before a box, so its start offsets are valid right away.
                this.boxStartOffset = currentTextOffset;
                this.boxStartYOffset = currentYOffset;
                // The totals are read under the box lock so the snapshot matches the state the
                // caller located against.
                this.expectedTotalHeight = totalHeight;
                this.expectedTotalLength = totalLength;
            }
        }

        public void insertBox(Box box)
        {
            synchronized (VerticalLayoutBox.this)
            {
                // When the current group already holds MAX_GROUP_SIZE boxes, the boxes that split
                // returns at the cursor move into a new group, and the insert goes at the start of
                // that group.
                if (currentGroup.boxes.size() >= MAX_GROUP_SIZE)
                    splitGroup();
                BoxGroup group = currentGroup;
                
                boxIterator.add(box);
                int boxHeight = box.getHeight();
                int boxLen = box.getLength();
                
                group.height += boxHeight;
                group.length += boxLen;
                
                currentYOffset += boxHeight;
                currentTextOffset += boxLen;
                // The cursor is now past the inserted box, which does not count as returned, so a
                // set or remove must first call next or previous, as ListIterator.add requires.
                boxStartOffset = -1;
                boxStartYOffset = -1;
                lastBox = null;
                
                totalHeight += boxHeight;
                // A width of -1 is left for getWidth to recompute; a known width can only grow
                // by an insert.
                if (cachedWidth >= 0)
                    cachedWidth = Math.max(cachedWidth, box.getWidth());
                totalLength += boxLen;
                // The expected totals move with the real ones so this iterator stays valid after
                // its own insert.
                expectedTotalHeight += boxHeight;
                expectedTotalLength += boxLen;
            }
        }

        private void checkLength()
        {
            // Throws when the length changed by some means other than this iterator's edits since
            // it was created.
            if (expectedTotalLength != totalLength)
            {
                throw new ConcurrentModificationException();
            }
        }

        private void checkHeight()
        {
            if (expectedTotalHeight != totalHeight)
            {
                throw new ConcurrentModificationException();
            }
        }

        @Override
        public BoxIterator iteratorAtCurrentOffset()
        {
            // Builds a new iterator at the cursor's text offset, with expected totals taken from
            // the current state.
            return VerticalLayoutBox.this.locateAtTextOffset(currentTextOffset);
        }

        @Override
        public Box getCurrentBox()
        {
            synchronized (VerticalLayoutBox.this)
            {
                // Steps forward and back to read the box after the cursor without moving; this
                // leaves lastBox set and lastWasNext false.
                nextBox();
                return previousBox();
            }
        }

        @Override
        public int getCurrentOffset()
        {
            // Valid only after next or previous with no edit in between.
            checkLength();
            if (boxStartOffset < 0)
                throw new IllegalStateException();
            return boxStartOffset;
        }
        
        @Override
        public int getYOffset()
        {
            checkHeight();
            if (boxStartYOffset < 0)
                throw new IllegalStateException();
            return boxStartYOffset;
        }
        
        @Override
        public boolean hasNext()
        {
            synchronized (VerticalLayoutBox.this)
            {
                return groupIterator.hasNext() || boxIterator.hasNext();
            }
        }
        @Override
        public boolean hasPrevious()
        {
            synchronized (VerticalLayoutBox.this)
            {
                // At the start of a group, previous() returns the current group, so hasPrevious
                // then tells whether an earlier group exists, and next() puts the group iterator
                // back.
                boolean hasPrev = boxIterator.hasPrevious();
                if (!hasPrev)
                {
                    groupIterator.previous();
                    hasPrev = groupIterator.hasPrevious();
                    groupIterator.next();
                }
                return hasPrev;
            }
        }

        public Box nextBox()
        {
            synchronized (VerticalLayoutBox.this)
            {
                // At the end of a group, continues at the first box of the next group.
                if (!boxIterator.hasNext())
                {
                    currentGroup = groupIterator.next();
                    boxIterator = currentGroup.boxes.listIterator();
                }
                // The start is recorded before advancing; for example, with the cursor at 10 and a
                // box of length 5, the start is 10 and the cursor moves to 15.
                boxStartOffset = currentTextOffset;
                boxStartYOffset = currentYOffset;
                Box result = boxIterator.next();
                int resultLength = result.getLength();
                int resultHeight = result.getHeight();
                currentTextOffset += resultLength;
                currentYOffset += resultHeight;
                lastLength = resultLength;
                lastHeight = resultHeight;
                lastBox = result;
                lastWasNext = true;
                return result;
            }
        }
        
        @Override
        public int nextIndex()
        {
            throw new UnsupportedOperationException();
        }
        @Override
        public void adjustDimensions(int diffW, int diffH)
        {
            synchronized (VerticalLayoutBox.this)
            {
                if (lastBox == null)
                    throw new IllegalStateException();
                // Only the given differences are applied and the box is not read, so diffH must
                // match the change made to lastBox; the cursor shifts only when it lies past that
                // box.
                if (lastWasNext)
                {
                    currentYOffset += diffH;
                }
                lastLength = 0;
                lastHeight = 0;
                boxStartOffset = -1;
                boxStartYOffset = -1;
                
                currentGroup.height += diffH;
                expectedTotalHeight += diffH;
                totalHeight += diffH;
                if (diffW != 0)
                    cachedWidth = -1;
                lastBox = null;
            }
        }
        
        @Override
        public void adjustLength(int diffSize)
        {
            synchronized (VerticalLayoutBox.this)
            {
                if (lastBox == null)
                    throw new IllegalStateException();
                if (lastWasNext)
                {
                    // As with height, the cursor moves only if it lies past the adjusted box.
                    currentTextOffset += diffSize;
                }
                lastLength = 0;
                lastHeight = 0;
                boxStartOffset = -1;
                boxStartYOffset = -1;
                
                currentGroup.length += diffSize;
                expectedTotalLength += diffSize;
                totalLength += diffSize;
                lastBox = null;
            }
        }

        public Box previousBox()
        {
            synchronized (VerticalLayoutBox.this)
            {
                // Steps the group iterator back twice and then forward once, so it returns the
                // previous group and ends just after it, as elsewhere; descendingIterator is used
                // so that the next previous() returns that group's last box.
                if (!boxIterator.hasPrevious())
                {
                    groupIterator.previous();
                    groupIterator.previous();
                    currentGroup = groupIterator.next();
                    boxIterator = currentGroup.boxes.descendingIterator();
                }
                Box result = boxIterator.previous();
                currentYOffset -= result.getHeight();
                currentTextOffset -= result.getLength();
                // After moving back the cursor sits before the returned box, so the box start
                // equals the cursor.
                boxStartYOffset = currentYOffset;
                boxStartOffset = currentTextOffset;
                lastLength = 0;
                lastHeight = 0;
                lastBox = result;
                lastWasNext = false;
                return result;
            }
        }
        @Override
        public int previousIndex()
        {
            throw new UnsupportedOperationException();
        }
        private void recalculateGroup(BoxGroup group)
        {
            // Sums a group from scratch; splitGroup needs this because the sums of the moved boxes
            // are not tracked.
            ListIterator<Box> boxesIterator = group.boxes.listIterator();
            int height = 0;
            int length = 0;
            while (boxesIterator.hasNext())
            {
                Box box = boxesIterator.next();
                height += box.getHeight();
                length += box.getLength();
            }
            group.height = height;
            group.length = length;
        }
        
        @Override
        public void remove()
        {
            synchronized (VerticalLayoutBox.this)
            {
                if (lastBox == null)
                    throw new IllegalStateException();
                // After next the cursor moves back by the removed box's size; after previous
                // lastLength and lastHeight are 0, so the cursor stays.
                boxIterator.remove();
                currentYOffset -= lastHeight;
                currentTextOffset -= lastLength;
                lastLength = 0;
                lastHeight = 0;
                boxStartOffset = -1;
                boxStartYOffset = -1;
            int boxLength = lastBox.getLength();
            currentGroup.length -= boxLength;
            expectedTotalLength -= boxLength;
            totalLength -= boxLength;
            int boxHeight = lastBox.getHeight();
            currentGroup.height -= boxHeight;
            expectedTotalHeight -= boxHeight;
            totalHeight -= boxHeight;
            // Width is recomputed later, since the removed box may have been the widest.
            cachedWidth = -1;
            lastBox = null;
            
            // An emptied group is dropped unless it is the only one, so removals never empty the
            // group list; the cursor moves to the start of the following group, or to the end of
            // the preceding group if none follows.
            if (currentGroup.boxes.size() == 0 && groups.size() > 1)
            {
                groupIterator.remove();
                if (groupIterator.hasNext())
                {
                    currentGroup = groupIterator.next();
                    boxIterator = currentGroup.boxes.listIterator();
                }
                else
                {
                    currentGroup = groupIterator.previous();
                    boxIterator = currentGroup.boxes.descendingIterator();
                    groupIterator.next();
                }
            }
            }
        }
        
        public void replaceBox(Box object)
        {
            synchronized (VerticalLayoutBox.this)
            {
                if (lastBox == null)
                    throw new IllegalStateException();
                
                boxIterator.set(object);
                // Example: after next over a box of length 5 that starts at 10, the cursor is at
                // 15; replacing it with a box of length 8 gives 15 - 5 + 8 = 18, and all length
                // totals grow by 3.
                currentYOffset -= lastHeight;
                currentTextOffset -= lastLength;
                if (lastWasNext)
                {
                    currentYOffset += object.getHeight();
                    currentTextOffset += object.getLength();
                }
                
                lastLength = 0;
                lastHeight = 0;
                boxStartOffset = -1;
                boxStartYOffset = -1;
                
                int diffL = object.getLength() - lastBox.getLength();
                currentGroup.length += diffL;
                expectedTotalLength += diffL;
                totalLength += diffL;
                
                int heightDiff = object.getHeight() - lastBox.getHeight();
                currentGroup.height += heightDiff;
                expectedTotalHeight += heightDiff;
                totalHeight += heightDiff;
                
                cachedWidth = -1;
                lastBox = null;
            }
        }
        
        private void splitGroup()
        {
            BoxGroup newGroup = new BoxGroup();
            // The sums of the moved tail are recalculated and subtracted from the current group so
            // both groups stay accurate; the new group is added after the current one and the
            // cursor continues at its start.
            DoubleLinkedList<Box> secondList = currentGroup.boxes.split(boxIterator);
            newGroup.boxes = secondList;
            recalculateGroup(newGroup);
            currentGroup.height -= newGroup.height;
            currentGroup.length -= newGroup.length;
            groupIterator.add(newGroup);
            currentGroup = newGroup;
            boxIterator = secondList.listIterator();
        }
        
        public void set(Box object)
        {
            replaceBox(object);
        }
        public Box previous()
        {
            return previousBox();
        }
        public Box next()
        {
            return nextBox();
        }
        public void add(Box object)
        {
            insertBox(object);
        }
        
    }
    /**
     * Group size at which an insert first splits the current group.
     */
    public static final int MAX_GROUP_SIZE = 100;
    protected List<BoxGroup> groups;
    
    protected int totalHeight;

    protected int totalLength;

    /**
     * Width of the widest child, or -1 when it must be recomputed; it starts at 0, which matches a
     * box with no children.
     */
    protected int cachedWidth;

    private void recomputeWidth()
    {
        // Walks every box from offset 0; getWidth calls it while holding the box lock.
        VerticalLayoutIterator it = locateAtTextOffset(0);
        cachedWidth = 0;
        while (it.hasNext())
        {
            cachedWidth = Math.max(cachedWidth, it.nextBox().getWidth());
        }
    }

    public VerticalLayoutBox()
    {
        // Starts with one empty group so the locate methods always have a group to place the
        // iterator in.
        groups = new DoubleLinkedList<BoxGroup>();
        BoxGroup emptyGroup = new BoxGroup();
        groups.add(emptyGroup);
    }

    @Override
    public void validate()
    {
        // Validates each child, then checks that each group's cached sums and the box totals equal
        // the sums over the children, failing through JUnit assertions on any mismatch.
        int sumLength = 0;
        int sumHeight = 0;
        Iterator<BoxGroup> groupIter = groups.iterator();
        while (groupIter.hasNext())
        {
            BoxGroup group = groupIter.next();
            int groupLength = 0;
            int groupHeight = 0;
            Iterator<Box> boxIter = group.boxes.iterator();
            while (boxIter.hasNext())
            {
                Box box = boxIter.next();
                box.validate();
                groupLength += box.getLength();
                groupHeight += box.getHeight();
            }
            Assert.assertEquals(groupLength, group.length);
            Assert.assertEquals(groupHeight, group.height);
            sumLength += groupLength;
            sumHeight += groupHeight;
        }
        Assert.assertEquals(sumLength, totalLength);
        Assert.assertEquals(sumHeight, totalHeight);
    }

    @Override
    protected void clear()
    {
        synchronized (this)
        {
            ListIterator<BoxGroup> groupIt = groups.listIterator();
            while (groupIt.hasNext())
            {
                BoxGroup group = groupIt.next();
                group.boxes.clear();
            }
            groups.clear();
        }
    }

    /**
     * Factory hook that the locate methods use; TableCellBox overrides it to supply its own
     * iterator.
     */
    protected VerticalLayoutIterator createIterator(
        ListIterator<BoxGroup> groupIterator, BoxGroup currentGroup,
        ListIterator<Box> boxIterator, int startYOffset,
        int textStartOffset)
    {
        return new VerticalLayoutIterator(groupIterator, currentGroup, boxIterator, startYOffset, textStartOffset);
    }

    public VerticalLayoutIterator locateAtTextOffset(int offset)
    {
        synchronized (this)
        {
            // Skips whole groups whose text ends at or before the offset, but never past the last
            // group, then skips boxes the same way. Example: groups of length 100 and 50 and
            // offset 120; the first group ends at 100, so it is skipped, and in the second group a
            // box of length 30 covers 100 to 129, so the iterator starts before it at text offset
            // 100. An offset at or past the end leaves the iterator after the last box, at the
            // total length and height.
            ListIterator<BoxGroup> groupIterator = groups.listIterator();
            BoxGroup group = null;
            int yOffset = 0;
            int textOffsetOfBox = 0;
            while (groupIterator.hasNext())
            {
                group = groupIterator.next();
                if ((group.length + textOffsetOfBox) > offset)
                    break;
                if (!groupIterator.hasNext())
                    break;
                yOffset += group.height;
                textOffsetOfBox += group.length;
            }
            ListIterator<Box> boxIterator = group.boxes.listIterator();
            while (boxIterator.hasNext())
            {
                Box box = boxIterator.next();
                int textLength = box.getLength();
                if ((textLength + textOffsetOfBox) > offset)
                {
                    // Step back so the iterator is positioned before this box.
                    boxIterator.previous();
                    break;
                }
                yOffset += box.getHeight();
                textOffsetOfBox += textLength;
            }
            VerticalLayoutIterator result = createIterator(groupIterator,
                group, boxIterator, yOffset, textOffsetOfBox);
            return result;
        }
    }

    public VerticalLayoutIterator locateAtPoint(int offsetX, int offsetY)
    {
        synchronized (this)
        {
            // Makes the same walk by height: with box heights 20 and 30 and offsetY 25, the first
            // box ends at 20, so the iterator sits before the second box at y 20. A Y below all
            // content ends before the last box, and an empty group leaves the iterator at that
            // group's start.
            ListIterator<BoxGroup> groupIterator = groups.listIterator();
            BoxGroup group = null;
            int y = 0;
            int length = 0;
            boolean bFound = false;
            while (groupIterator.hasNext())
            {
                group = groupIterator.next();
                if ((group.height + y) > offsetY)
                {
                    bFound = true;
                    break;
                }
                y += group.height;
                length += group.length;
            }
            if (!bFound) // offsetY lies past the last group
            {
                y -= group.height;
                length -= group.length;
            }

            ListIterator<Box> boxIterator = group.boxes.listIterator();
            Box box = null;
            int boxHeight = 0;
            bFound = false;
            while (boxIterator.hasNext())
            {
                box = boxIterator.next();
                boxHeight = box.getHeight();
                if ((boxHeight + y) > offsetY)
                {
                    bFound = true;
                    break;
                }
                y += boxHeight;
                length += box.getLength();
            }
            
            if (!bFound && box != null) // offsetY lies past the last box
            {
                y -= boxHeight;
                length -= box.getLength();
            }

            // Step back so the iterator is positioned before the found box.
            if (box != null)
                boxIterator.previous();

            VerticalLayoutIterator result = createIterator(groupIterator, group,
                boxIterator, y, length);
            return result;
        }
    }

    @Override
    public int getHeight()
    {
        synchronized (this)
        {
            return totalHeight;
        }
    }

    @Override
    public int getLength()
    {
        synchronized (this)
        {
            return totalLength;
        }
    }

    @Override
    public int getType()
    {
        return BOX_TYPE_1;
    }

    @Override
    public int getWidth()
    {
        synchronized (this)
        {
            // Recomputes only after an edit has reset the cache to -1.
            if (cachedWidth < 0)
                recomputeWidth();
            return cachedWidth;
        }
    }

    @Override
    public BoxIterator iteratorAtPoint(int offsetX, int offsetY)
    {
        return locateAtPoint(offsetX, offsetY);
    }

    @Override
    public BoxIterator iteratorAtTextOffset(int offset)
    {
        return locateAtTextOffset(offset);
    }
}
