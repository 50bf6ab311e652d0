/*
 * Holds an inclusive offset span of the box model, its measured height and maximum width, and
 * whether the span covers the whole text. refresh takes new bounds from the model's normalized
 * range and remeasures them through updateSize. If measuring fails, it restores all previous
 * state.
 */
package com.lanrobex.sdk.word.demo.office.word.boxes.numbering;

import com.lanrobex.sdk.word.demo.office.word.text.TextRange;
import com.lanrobex.sdk.word.demo.office.word.layout.box.BoxException;

public class TextSpanBox {
    protected int startOffset = 0, endOffset = 0;
    protected int height = 0, width = 0;
    boolean wholeDocument = true;

    /**
     * Both ends are inclusive, matching getLength.
     */
    public boolean containsOffset(int textOffset) {
        return (textOffset >= startOffset && textOffset <= endOffset);
    }

    public int getEndOffset() {
        return this.endOffset;
    }
    
    public int getHeight() {
        return this.height;
    }

    public boolean isWholeDocument() {
        return wholeDocument;
    }

    public int getLength() {
        // Inclusive span: offsets 0 to 9 give 10.
        return endOffset - startOffset + 1;
    }

    public void updateSize(DocBoxesModel model) throws BoxException {
        // If getMaxWidth throws, height has already changed; refresh undoes this from its saved
        // copies.
        height = model.getHeight(startOffset, endOffset);
        width = model.getMaxWidth(startOffset, endOffset);
    }

    public void refresh(DocBoxesModel docBoxModel) {
        TextRange range = new TextRange();
        // A fresh range is filled in by normalizeRange and supplies the bounds read below.
        docBoxModel.normalizeRange(range);
        // Saved so that a failing updateSize leaves the box exactly as it was.
        int _startOffset = startOffset,
                _endOffset = endOffset,
                _height = height,
                _width = width;
        boolean _wholeDocument = wholeDocument;
        startOffset = range.getStart();
        endOffset = range.getEnd();
        // Whole document only when the span starts at 0 and ends at textLength.
        if (startOffset == 0 && endOffset == docBoxModel.textLength) {
            wholeDocument = true;
        } else {
            wholeDocument = false;
        }
        try {
            this.updateSize(docBoxModel);
        } catch (Exception e) {
            startOffset = _startOffset;
            endOffset = _endOffset;
            height = _height;
            width = _width;
            wholeDocument = _wholeDocument;
        }
    }

    public int getStartOffset() {
        return this.startOffset;
    }

    public TextSpanBox() {

    }

    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append(getClass().getSimpleName())
                .append("attributes(");
        str.append("startOffset=").append(startOffset).append("&&endOffset=")
                .append(endOffset).append(")");
        return str.toString();
    }

    public int getWidth() {
        return width;
    }
}
