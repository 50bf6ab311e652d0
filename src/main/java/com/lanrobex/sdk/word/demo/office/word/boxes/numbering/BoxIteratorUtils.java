package com.lanrobex.sdk.word.demo.office.word.boxes.numbering;

import com.lanrobex.sdk.word.demo.office.word.layout.box.Box;
import com.lanrobex.sdk.word.demo.office.word.layout.box.BoxIterator;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TextBox;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Various utility methods to manipulate box iterators.
 */
public class BoxIteratorUtils
{

    /**
     * Creator of this instance can return an integer to instruct <code>visitBoxesReverse</code> to stop or continue
     * with the visit.
     */
    public interface RowsVisitor
    {
        public static final int VISIT_CONTINUE = 1;

        public static final int VISIT_STOP = 0;

        int visit(TextBox tb);
    }

    /**
     * Returns a new list holding a copy of every iterator of the given list.
     */
    public static List copyIterators(List boxes)
    {
        // Each iterator is copied at its current offset, so later walks on the copy do not move
        // the caller's iterators.
        int n = boxes.size();
        List<BoxIterator> copy = new ArrayList<BoxIterator>(n);
        for (int i = 0; i < n; i++) {
            BoxIterator iterator = (BoxIterator) boxes.get(i);
            iterator = iterator.iteratorAtCurrentOffset();
            copy.add(iterator);
        }
        return copy;
    }

    /**
     * The boxes list is a recursively constructed list of box iterators. Walks backwards from the last iterator and
     * passes every text box to the visitor; the walk ends when the visitor returns VISIT_STOP or no box is left. The given list
     * is not modified.
     */
    public static void visitBoxesReverse(List boxes, RowsVisitor rvi)
    {

        // The list must not be empty; get(n - 1) throws on an empty list.
        boxes = copyIterators(boxes);
        int n = boxes.size();
        int index = n - 1;
        BoxIterator boxIterator = (BoxIterator) boxes.get(index);
        while (true) {
            if (boxIterator.hasPrevious()) {
                Box box = (Box) boxIterator.previous();
                if (!(box instanceof TextBox))
                {
                    // descend into the container at its last character
                    BoxIterator newBoxIterator = box.iteratorAtTextOffset(box.getLength() - 1);
                    if (newBoxIterator != null) {
                        newBoxIterator.next();
                        boxes.add(newBoxIterator);
                        index++;
                        boxIterator = newBoxIterator;
                    }
                    // A container that yields no iterator is skipped.
                    continue;
                }

                TextBox tb = (TextBox) box;
                if (rvi.visit(tb) == RowsVisitor.VISIT_CONTINUE) continue;
                return;
            }

            // go back one level up
            boxes.remove(index);
            index--;
            if (index < 0) return;
            boxIterator = (BoxIterator) boxes.get(index);
        }
    }

    /**
     * Takes length number of characters. The boxes list is a recursively constructed list of box iterators. The method
     * updates the current iterator positions. Returns the actually taken length. It could be less.
     * 
     * @param boxes
     *            recursively constructed list of iterators (level to level)
     * @param length
     *            number of characters to take
     * @return actually taken characters
     */
    public static int takeLength(List<BoxIterator> boxes, int length)
    {
        // The list is changed in place: exhausted levels are removed and new levels are appended.
        // The list must not be empty.
        int index = boxes.size() - 1;
        int takenLength = 0;
        BoxIterator boxIterator = boxes.get(index);

        while (true) {
            if (!boxIterator.hasNext()) {
                // go back one level up
                boxes.remove(index);
                if (--index >= 0) {
                    boxIterator = boxes.get(index);
                    // Steps the parent past the container that has just been used up.
                    boxIterator.next();
                    continue;
                }
            } else {
                int boxLength = boxIterator.getCurrentBox().getLength();
                // Whole boxes are taken while they fit. For example, with length 7 and boxes of 3
                // and 5, the first box is taken and the walk then descends into the second at
                // offset 4.
                if (takenLength + boxLength <= length) {
                    takenLength += boxLength;
                    boxIterator.next();
                    continue;
                }
                // descend into the box holding the remaining offset
                boxIterator = boxIterator.getCurrentBox().iteratorAtTextOffset(length - takenLength);
                if (boxIterator != null) {
                    boxes.add(boxIterator);
                    index++;
                    boxIterator.getCurrentBox();
                    takenLength += boxIterator.getCurrentOffset();
                    continue;
                }
            }
            // Reached when every level is used up or a box gives no iterator. The return value may
            // then be less than length.
            return takenLength;
        }
    }

    /**
     * Shift boxes on the boxIterators. The boxIterators is a recursively-constructed list of iterators (level to
     * level). The shifts are not cumulated. But, are determined using the immediately preceding iterator.
     */
    public static void offsetBoxes(List boxIterators, int dx, int dy)
    {
        int sum = 0;
        int sumHeight = 0;

        // Traverse from the end of that recursively-constructed list of iterators.
        ListIterator listIterator = boxIterators.listIterator(boxIterators.size());
        BoxIterator boxIterator = null;
        if (listIterator.hasPrevious()) {
            boxIterator = (BoxIterator) listIterator.previous();
        }

        while (boxIterator != null) {
            BoxIterator parentIterator = null;
            Box box = null;
            sum = 0;
            sumHeight = 0;

            if (listIterator.hasPrevious()) {
                parentIterator = (BoxIterator) listIterator.previous();
                box = parentIterator.getCurrentBox();
                // The parent's size is read before the child is adjusted, so the difference below
                // gives the parent's own change.
                sum = box.getWidth();
                sumHeight = box.getHeight();
            }

            boxIterator.getCurrentBox();
            boxIterator.adjustDimensions(dx, dy);

            // the parent level is shifted by how much its own box changed
            if (box != null) {
                // For example, if the parent width is 100 before and 106 after, the parent level
                // is shifted by dx = 6.
                dx = box.getWidth() - sum;
                dy = box.getHeight() - sumHeight;
            }

            boxIterator = parentIterator;
        }
    }

    /**
     * Adjusts the length of the current box on every level of the boxes list, which is a recursively constructed list
     * of box iterators, level by level.
     * 
     * @param boxes
     *            list of iterators
     * @param length
     *            length change applied to every level
     */
    public static void resizeBoxes(List boxes, int length)
    {
        // Traverse from the end of that recursively-constructed list of iterators.
        ListIterator listIterator = boxes.listIterator(boxes.size());
        BoxIterator boxIterator = null;

        if (listIterator.hasPrevious()) {
            boxIterator = (BoxIterator) listIterator.previous();
        }

        while (boxIterator != null) {
            boxIterator.getCurrentBox();
            // Every level, innermost first, gets the same length change, because each container
            // includes its child's characters.
            boxIterator.adjustLength(length);

            boxIterator = listIterator.hasPrevious() ? (BoxIterator) listIterator.previous() : null;
        }
    }
}
