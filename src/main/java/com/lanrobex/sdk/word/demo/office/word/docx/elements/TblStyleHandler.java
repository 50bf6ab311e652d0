/*
 * Reads the val attribute of a tblStyle element as soon as it begins and passes it to the
 * observer, which for tables is TblPrHandler.setStyleId.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;

import org.xml.sax.Attributes;

public class TblStyleHandler extends ElementHandler
{
    public interface TblStyleObserver
    {
        void setStyleId(String tblStyleValue);
    };

    /**
     * Held strongly, unlike the weak references in the other handlers here.
     */
    protected TblStyleObserver styleObserver;

    public TblStyleHandler(TblStyleObserver observer)
    {
        super("tblStyle");
        styleObserver = observer;
    }

    @Override
    public void beginElement( String name, Attributes atts, OOXMLParser parser ) throws OOXMLException
    {
        super.beginElement(name, atts, parser);

        String val = getAttribute(atts, "val", parser);
        // A tblStyle without val leaves the table style unset.
        if (val != null)
        {
            styleObserver.setStyleId(val);
        }
        else {
            return;
        }
    }
}
