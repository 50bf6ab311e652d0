/*
 * Parses an lvlOverride element of a num, which carries a level number in its ilvl attribute, an
 * optional startOverride child and an optional nested lvl child. The nested LvlHandler reports its
 * table through acceptLvl, and endElement adds the start override to that table, wraps it in a
 * ListPropsValue and passes it to the LvlOverrideConsumer. One instance serves every override, so
 * startElement resets all state first.
 */
package com.lanrobex.sdk.word.demo.office.word.part.numbering;

import com.lanrobex.sdk.word.demo.office.word.props.TableProperties;
import com.lanrobex.sdk.word.demo.office.word.props.ListPropsValue;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.property.OOXMLIntegerValue;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.GenericHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.IntegerValueHandler;

import org.xml.sax.Attributes;

public class LvlOverrideHandler extends SequenceElement implements
        LvlHandler.LvlConsumer {
    /**
     * Held strongly, unlike the weak owner references used by the other numbering handlers.
     */
    protected LvlOverrideConsumer consumer;
    protected int ilvl;
    protected TableProperties lvlProperties;
    /**
     * -1 means no in-range startOverride has been seen for the current override.
     */
    protected int startOverride;

    public LvlOverrideHandler(LvlOverrideConsumer paramLvlOverrideConsumer,
            DocumentHandler paramDocxDocument) {
        super("lvlOverride");

        this.consumer = paramLvlOverrideConsumer;

        StartOverrideHandler localStartOverrideHandler = new StartOverrideHandler(
                this);

        IntegerValueHandler localIntegerValueHandler = new IntegerValueHandler(
                "startOverride", localStartOverrideHandler);

        LvlHandler localLvlHandler = new LvlHandler(this, paramDocxDocument);

        ChildDescriptor[] arrayOfdescriptors = new ChildDescriptor[2];

        ElementDescriptor localElementDescriptor = new ElementDescriptor("startOverride",
                localIntegerValueHandler);
        arrayOfdescriptors[0] = localElementDescriptor;

        localElementDescriptor = new ElementDescriptor("lvl", localLvlHandler);
        arrayOfdescriptors[1] = localElementDescriptor;

        this.descriptors = arrayOfdescriptors;
    }

    /**
     * Keeps only the table; the level number reported by the inner lvl is ignored, so the
     * override's own ilvl decides where the result is stored.
     */
    public void acceptLvl(TableProperties paramLvlProperties, int paramInt) {
        this.lvlProperties = paramLvlProperties;
    }

    @Override
    protected void endElement(OOXMLParser paramOOXMLParser)
            throws OOXMLException {
        super.endElement(paramOOXMLParser);

        // An override without a nested lvl is dropped entirely, even when it has a startOverride,
        // because there is no table to carry the value.
        if ((this.consumer == null) || (this.lvlProperties == null)
                || (this.ilvl == -1)) {
            return;
        }

        // Since the value is buffered in a field, it is applied whether startOverride came before
        // or after the lvl child, e.g. startOverride 5 plus a lvl yields id 901 = 5 on that lvl's
        // table.
        if (this.startOverride != -1) {
            IntProperty localIntProperty = IntProperty
                    .fromInt(this.startOverride);

            this.lvlProperties.setProperty(901, localIntProperty);
        }

        ListPropsValue localLvlDefinitionProperty = new ListPropsValue(
                this.lvlProperties);

        this.consumer.acceptLvlOverride(localLvlDefinitionProperty, this.ilvl);
    }

    @Override
    public void startElement(String paramString,
            Attributes paramAttributes, OOXMLParser paramOOXMLParser)
                    throws OOXMLException {
        super.startElement(paramString, paramAttributes, paramOOXMLParser);

        // Clears what the previous override left, so a missing child here cannot inherit the last
        // element's values.
        this.lvlProperties = null;
        this.ilvl = -1;
        this.startOverride = -1;

        String str = getAttribute(paramAttributes, "ilvl", paramOOXMLParser);

        if (str != null) {
            int i = str.charAt(0) - '0';

            if ((i >= 0) && (i <= 8)) {
                this.ilvl = i;

                return;
            }
        }

        throw new OOXMLException();
    }

    public static abstract interface LvlOverrideConsumer {
        public abstract void acceptLvlOverride(ListPropsValue lvlDefinitionProperty,
                int paramInt) throws OOXMLException;
    }

    static class StartOverrideHandler extends GenericHandler<LvlOverrideHandler>
            implements IntegerValueHandler.IntegerValueListener {
        public StartOverrideHandler(LvlOverrideHandler paramLvlOverrideHandler) {
            super(paramLvlOverrideHandler);
        }

        public void onIntegerValue(OOXMLIntegerValue paramOOXMLIntegerValue)
                throws OOXMLException {
            int i = paramOOXMLIntegerValue.getValue().intValue();

            // Out-of-range values are ignored, leaving startOverride at -1 so no override is
            // written.
            if ((i < 0) || (i > 65535))
                return;
            this.ownerRef.get().startOverride = i;
        }
    }
}
