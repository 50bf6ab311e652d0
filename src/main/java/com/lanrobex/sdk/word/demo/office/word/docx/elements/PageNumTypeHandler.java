/*
 * Handles a pgNumType element by reading its optional start attribute and, when it is present,
 * passing it to the observer as the starting page number. No other attribute is read, and an
 * element without start makes no observer call.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.property.OOXMLIntegerValue;

import org.xml.sax.Attributes;

public class PageNumTypeHandler extends ElementHandler {
    /**
     * Set once in the constructor and called at most once per pgNumType element.
     */
    protected PageNumTypeObserver observer;

    public PageNumTypeHandler(PageNumTypeObserver paramIDocxPgNumTypeObserver) {
        super("pgNumType");
        this.observer = paramIDocxPgNumTypeObserver;
    }

    @Override
    public void startElement(String paramString, Attributes paramAttributes, OOXMLParser paramOOXMLStreamReader)
            throws OOXMLException {
        super.startElement(paramString, paramAttributes, paramOOXMLStreamReader);
        // getAttribute resolves the namespace itself, unlike the prefixed lookups in the page
        // size and margin handlers.
        String str = getAttribute(paramAttributes, "start", paramOOXMLStreamReader);
        // A missing start leaves the observer's numbering untouched.
        if (str == null) {
            return;
        }
        // A fresh OOXMLIntegerValue is made for each element. For example, start="5" reaches
        // setStartPageNumber(5).
        OOXMLIntegerValue localOOXMLIntegerValue = new OOXMLIntegerValue();
        localOOXMLIntegerValue.setFromString(str);
        this.observer.setStartPageNumber(localOOXMLIntegerValue.getValue().intValue());
    }

    /**
     * Only the start value is reported. Other numbering settings on the element are not read here.
     */
    public static abstract interface PageNumTypeObserver {
        public abstract void setStartPageNumber(int paramInt);
    }
}
