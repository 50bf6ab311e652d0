/*
 * Parses a num element, which binds a numId to an abstract numbering definition and may override
 * single levels. startElement creates a ListProperties table and registers it with the document
 * under numId at once. startChildElement then routes abstractNumId to an IntegerValueHandler whose
 * value comes back to onIntegerValue, and lvlOverride to a reused LvlOverrideHandler that reports
 * through acceptLvlOverride. Both callbacks write into the already registered table.
 */
package com.lanrobex.sdk.word.demo.office.word.part.numbering;

import com.lanrobex.sdk.word.demo.office.word.props.ListPropsValue;
import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.property.OOXMLIntegerValue;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ListProperties;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.IntegerValueHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NumHandler extends ElementHandler implements LvlOverrideHandler.LvlOverrideConsumer,
        IntegerValueHandler.IntegerValueListener {
    protected IntegerValueHandler abstractNumIdHandler;
    /**
     * While true, any child element throws OOXMLException; startElement sets it to false for each
     * num.
     */
    protected boolean finished;
    protected WeakReference<DocumentHandler> documentRef;
    protected LvlOverrideHandler lvlOverrideHandler;
    protected ListProperties numProperties;

    public NumHandler(DocumentHandler paramDocxDocument) {
        super("num");

        if (paramDocxDocument != null) {
            this.documentRef = new WeakReference<>(paramDocxDocument);
        }

        this.abstractNumIdHandler = new IntegerValueHandler(
                "abstractNumId", this);

        this.lvlOverrideHandler = new LvlOverrideHandler(this,
                this.documentRef.get());
    }

    /**
     * Stores the wrapped override under the LEVEL_PROPERTY_IDS entry for its level; levels 9 and
     * above are dropped without error.
     */
    @Override
    public void acceptLvlOverride(ListPropsValue lvlDefinitionProperty, int ilvl)
            throws OOXMLException {
        if (ilvl >= 9) {
            return;
        }

        int i = ListProperties.LEVEL_PROPERTY_IDS[ilvl];

        this.numProperties.setProperty(i, lvlDefinitionProperty);
    }

    /**
     * Converts the abstractNumId from the file into the index the document returns from
     * getAbstractNumIndex and stores that index, not the raw id.
     */
    public void onIntegerValue(OOXMLIntegerValue paramOOXMLIntegerValue)
            throws OOXMLException {
        int i = paramOOXMLIntegerValue.getValue().intValue();

        int j = this.documentRef.get().getAbstractNumIndex(i);

        IntProperty localIntProperty = IntProperty.fromInt(j);
        this.numProperties.setProperty(800, localIntProperty);
    }

    @Override
    public void startChildElement(OOXMLParser paramOOXMLParser,
            String paramString, Attributes paramAttributes)
                    throws SAXException {
        // Child names are matched as the prefix of namespace -1 joined directly to the local name;
        // any child other than abstractNumId or lvlOverride throws OOXMLException.
        String str1 = paramOOXMLParser.findNamespaceById(-1).getPrefix();

        if (this.finished) {
            throw new OOXMLException();
        }

        String str2 = "abstractNumId";

        if (paramString.compareTo(str1 + str2) == 0) {
            startChildHandler(this.abstractNumIdHandler, paramOOXMLParser,
                    paramString, paramAttributes);

            return;
        }

        str2 = "lvlOverride";
        if (paramString.compareTo(str1 + str2) == 0) {
            startChildHandler(this.lvlOverrideHandler, paramOOXMLParser,
                    paramString, paramAttributes);

            return;
        }

        throw new OOXMLException();
    }

    @Override
    public void startElement(String paramString,
            Attributes paramAttributes, OOXMLParser paramOOXMLParser)
                    throws OOXMLException {
        super.startElement(paramString, paramAttributes, paramOOXMLParser);

        this.finished = false;

        this.numProperties = new ListProperties();

        // Exactly one attribute, numId, is accepted; extra or missing attributes fail the parse.
        // The table is registered before any child is read, e.g. numId="1" registers an empty
        // table as 1 that the child callbacks then fill.
        if (paramAttributes.getLength() != 1) {
            throw new OOXMLException();
        }

        String str = getAttribute(paramAttributes, "numId", paramOOXMLParser);

        if (str == null) {
            throw new OOXMLException();
        }

        try {
            Integer localInteger = new Integer(str);

            this.documentRef.get().putNum(
                    this.numProperties, localInteger.intValue());
        } catch (NumberFormatException localNumberFormatException) {
            throw new OOXMLException();
        }
    }
}
