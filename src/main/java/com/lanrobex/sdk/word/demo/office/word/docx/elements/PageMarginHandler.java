/*
 * Reads the attributes of a pgMar element when it starts and passes each one it finds to a
 * PageMarginObserver as an int. Each attribute name is built by joining the prefix of the
 * namespace returned by findNamespaceById(-1) to a bare name, so attributes are looked up by
 * qualified name. All seven attributes (top, right, bottom, left, header, footer and gutter) are
 * optional. An absent attribute produces no observer call, so the observer keeps whatever value it
 * already held. A single OOXMLIntegerValue is reused for every attribute, and each parse
 * overwrites the previous one before its value is read.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.property.OOXMLIntegerValue;

import org.xml.sax.Attributes;

public class PageMarginHandler extends ElementHandler {
    /**
     * Receives every parsed margin. It is set once in the constructor and used on each pgMar
     * start.
     */
    protected PageMarginObserver observer;

    public PageMarginHandler(PageMarginObserver paramIDocxPgMarObserver) {
        super("pgMar");
        this.observer = paramIDocxPgMarObserver;
    }
    @Override
    public void startElement(String paramString,  Attributes paramAttributes, OOXMLParser paramOOXMLStreamReader) throws OOXMLException {
        super.startElement(paramString, paramAttributes, paramOOXMLStreamReader);
        // The prefix is joined directly to the bare name, so it must already carry whatever
        // separator the element's qualified attribute names use.
        String str1 = paramOOXMLStreamReader.findNamespaceById(-1).getPrefix();
        OOXMLIntegerValue localOOXMLIntegerValue = new OOXMLIntegerValue();
        String str2 = paramAttributes.getValue(str1 + "top");
        if (str2 != null) {
            localOOXMLIntegerValue.setFromString(str2);
            // Setters are called in the order top, right, bottom, left, header, footer, gutter.
            // That is the order the observer sees, and it differs from the order in the interface.
            this.observer.setTopMargin(localOOXMLIntegerValue.getValue().intValue());
        }
        str2 = paramAttributes.getValue(str1 + "right");
        if (str2 != null) {
            localOOXMLIntegerValue.setFromString(str2);
            this.observer.setRightMargin(localOOXMLIntegerValue.getValue().intValue());
        }
        str2 = paramAttributes.getValue(str1 + "bottom");
        if (str2 != null) {
            localOOXMLIntegerValue.setFromString(str2);
            this.observer.setBottomMargin(localOOXMLIntegerValue.getValue().intValue());
        }
        str2 = paramAttributes.getValue(str1 + "left");
        if (str2 != null) {
            localOOXMLIntegerValue.setFromString(str2);
            this.observer.setLeftMargin(localOOXMLIntegerValue.getValue().intValue());
        }
        str2 = paramAttributes.getValue(str1 + "header");
        if (str2 != null) {
            localOOXMLIntegerValue.setFromString(str2);
            this.observer.setHeader(localOOXMLIntegerValue.getValue().intValue());
        }
        str2 = paramAttributes.getValue(str1 + "footer");
        if (str2 != null) {
            localOOXMLIntegerValue.setFromString(str2);
            this.observer.setFooter(localOOXMLIntegerValue.getValue().intValue());
        }
        str2 = paramAttributes.getValue(str1 + "gutter");
        // Gutter is read last, so returning early here skips nothing.
        if (str2 == null) {
            return;
        }
        localOOXMLIntegerValue.setFromString(str2);
        this.observer.setGutter(localOOXMLIntegerValue.getValue().intValue());
    }

    /**
     * Each setter receives the integer exactly as parsed from the attribute, with no unit
     * conversion in this handler.
     */
    public static abstract interface PageMarginObserver {
        public abstract void setTopMargin(int paramInt);
        public abstract void setLeftMargin(int paramInt);
        public abstract void setRightMargin(int paramInt);
        public abstract void setBottomMargin(int paramInt);
        public abstract void setHeader(int paramInt);
        public abstract void setFooter(int paramInt);
        public abstract void setGutter(int paramInt);
    }
}
