/*
 * Reads the w, h and orient attributes of a pgSz element when it starts and reports them to a
 * PageSizeObserver. As in the margin handler, each attribute is looked up by joining the prefix of
 * the namespace from findNamespaceById(-1) to the bare name. Width and height are passed on as
 * parsed ints. Orient becomes a boolean. Each attribute is optional, and an absent or unrecognised
 * orient value makes no setLandscape call.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.property.OOXMLIntegerValue;

import org.xml.sax.Attributes;

public class PageSizeHandler extends ElementHandler {
    protected PageSizeObserver observer;

    public PageSizeHandler(PageSizeObserver paramIDocxPgSzObserver) {
        super("pgSz");
        this.observer = paramIDocxPgSzObserver;
    }
    @Override
    public void startElement(String paramString,  Attributes paramAttributes, OOXMLParser paramOOXMLStreamReader) throws OOXMLException {
        super.startElement(paramString, paramAttributes, paramOOXMLStreamReader);
        String str1 = paramOOXMLStreamReader.findNamespaceById(-1).getPrefix();
        // A single OOXMLIntegerValue serves both width and height. The second parse overwrites the
        // first, which has already been passed on.
        OOXMLIntegerValue localOOXMLIntegerValue = new OOXMLIntegerValue();
        String str2 = paramAttributes.getValue(str1 + "w");
        if (str2 != null) {
            localOOXMLIntegerValue.setFromString(str2);
            this.observer.setWidth(localOOXMLIntegerValue.getValue().intValue());
        }
        str2 = paramAttributes.getValue(str1 + "h");
        if (str2 != null) {
            localOOXMLIntegerValue.setFromString(str2);
            this.observer.setHeight(localOOXMLIntegerValue.getValue().intValue());
        }
        str2 = paramAttributes.getValue(str1 + "orient");
        if (str2 != null) {
            // The comparison is exact and case-sensitive: "landscape" gives true and "portrait"
            // gives false. Any other string, such as "Landscape", is ignored, and the observer
            // keeps its earlier orientation.
            if (str2.compareTo("landscape") == 0) {
                this.observer.setLandscape(true);
                // Orient is the last attribute read, so both returns only end the method early.
                return;
            }
            if (str2.compareTo("portrait") == 0) {
                this.observer.setLandscape(false);
                return;
            }
        }
    }

    /**
     * Width and height arrive as separate calls from orientation. The observer cannot assume they
     * come together, since any of the three may be missing.
     */
    public static abstract interface PageSizeObserver {
        public abstract void setWidth(int paramInt);

        public abstract void setHeight(int paramInt);

        public abstract void setLandscape(boolean paramBoolean);
    }
}
