/*
 * Maps the six border children of a tblBorders element (top, left, bottom, right, insideH,
 * insideV) to BorderHandlers that all report to one shared BorderObserver with one ThemeStore.
 * TblPrExHandler is such an observer and turns each reported side into a table property.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;

public class TableBordersHandler extends SequenceElement
{
    public TableBordersHandler(
            BorderHandler.BorderObserver borderObserver,
            ThemeStore theme)
    {
        super("tblBorders");
        // Each side gets its own handler instance, but they share the observer, so the receiver
        // tells sides apart by the side string passed to acceptBorder.
        descriptors = new ChildDescriptor[] {
                new ElementDescriptor("top", new BorderHandler(borderObserver, theme)),
                new ElementDescriptor("left", new BorderHandler(borderObserver, theme)),
                new ElementDescriptor("bottom", new BorderHandler(borderObserver, theme)),
                new ElementDescriptor("right", new BorderHandler(borderObserver, theme)),
                new ElementDescriptor("insideH", new BorderHandler(borderObserver, theme)),
                new ElementDescriptor("insideV", new BorderHandler(borderObserver, theme))
        };
    }
}
