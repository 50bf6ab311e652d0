/*
 * Parses a cell-margin element whose name the caller supplies, routing its top, left, bottom and
 * right children to separate WidthHandlers that all report to one WidthObserver.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;

public class TableCellMarHandler extends SequenceElement
{
    public TableCellMarHandler(WidthHandler.WidthObserver widthObserver, String key)
    {
        // TblPrExHandler passes tblCellMar here; the key only names the element and does not
        // change the four children.
        super(key);
        descriptors = new ChildDescriptor[] {
                new ElementDescriptor("top", new WidthHandler(widthObserver)),
                new ElementDescriptor("left", new WidthHandler(widthObserver)),
                new ElementDescriptor("bottom", new WidthHandler(widthObserver)),
                new ElementDescriptor("right", new WidthHandler(widthObserver))
        };
    }
}
