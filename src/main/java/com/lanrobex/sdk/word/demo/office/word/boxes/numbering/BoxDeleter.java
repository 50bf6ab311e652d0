package com.lanrobex.sdk.word.demo.office.word.boxes.numbering;

import com.lanrobex.sdk.word.demo.office.word.layout.box.Box;
import com.lanrobex.sdk.word.demo.office.word.layout.box.BoxIterator;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TextBox;

/**
 * Deletes characters from boxes model.
 */
public class BoxDeleter
{

    private DocBoxesModel model;

    public boolean modified;
    
    /**
     * endOffset is used as the number of characters to delete from startOffset, not as an end
     * position.
     */
    private final void deleteText(Box parentBox, int startOffset, int endOffset) 
    {
        // retrieve the position of the box that intersects with this offset.
        BoxIterator iterator = parentBox.iteratorAtTextOffset(startOffset);
        if (iterator == null || !iterator.hasNext()) {
            if (!(parentBox instanceof TextBox)) return;

            if (startOffset + endOffset > parentBox.getLength()) return;

            // The text box shrinks by endOffset characters, whatever startOffset is.
            int size = parentBox.getLength() - endOffset;
            TextBox textBox = (TextBox) parentBox;
            textBox.setLength(size);

            return;
        }

        Box box = iterator.next();
        int offsetInBox = startOffset - iterator.getCurrentOffset();
        int length = box.getLength();

        // the deletion starts inside the first box
        if (offsetInBox > 0) {
            int boxLength = length - offsetInBox;
            // For example, a box of length 10 with offsetInBox 3 and 5 to delete gives boxLength =
            // min(7, 5) = 5.
            if (boxLength > endOffset) boxLength = endOffset;

            deleteText(box, offsetInBox, boxLength);
            // Keeps the parent's length in step with the child's deletion.
            iterator.adjustLength(-boxLength);

            if (!iterator.hasNext()) return;

            box = iterator.next();
            length = box.getLength();
            endOffset -= boxLength;
        }

        // remove boxes that are deleted entirely
        while (length <= endOffset) {
            iterator.remove();

            // modified is set only when a whole box is removed, not when a box is only shortened.
            modified = true;

            if (!iterator.hasNext()) {
                return;
            }

            box = iterator.next();
            // Uses the length of the box just removed, which was read before next() replaced box.
            endOffset -= length;
            length = box.getLength();
        }


        if (endOffset > 0) {
            deleteText(box, 0, endOffset);
            iterator.adjustLength(-endOffset);
        }
    }



    /**
     * Deletes characters from the root box of the model.
     * 
     * @param model
     *            model holding the root container of the boxes.
     * @param offset
     *            Position of the characters to delete in the boxes.
     * @param length
     *            Number of characters to delete.
     */
    public void delete(DocBoxesModel model, int offset, int length)
    {
        this.model = model;
        // The model is locked for the whole deletion, so boxes changed here are not read halfway
        // through.
        synchronized (model) {
            modified = false;
            deleteText(model.rootBox, offset, length);
            
            this.model = null;
        }
    }
}
