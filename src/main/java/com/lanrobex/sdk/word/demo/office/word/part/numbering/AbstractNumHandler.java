/*
 * Parses an abstractNum element into a ListProperties table and registers it with the document
 * under its numeric abstractNumId. The table is created and registered in startElement, before any
 * child is read. The multiLevelType, styleLink and numStyleLink listeners and the nested
 * LvlHandler therefore fill in the object the document already holds. Each lvl child arrives
 * through acceptLvl and is stored under the per-level id for its level. One instance serves every
 * abstractNum in the part, so the table is replaced at each start.
 */
package com.lanrobex.sdk.word.demo.office.word.part.numbering;

import com.lanrobex.sdk.word.demo.office.word.props.TableProperties;
import com.lanrobex.sdk.word.demo.office.word.props.ListPropsValue;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ListProperties;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.GenericHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.StringValueHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class AbstractNumHandler extends SequenceElement implements
        LvlHandler.LvlConsumer {
    /**
     * Held weakly; the nested listeners reach the document through it to resolve style names, and
     * startElement uses it to register the table.
     */
    protected WeakReference<DocumentHandler> documentRef;
    /**
     * Replaced with a fresh table at each abstractNum start; every listener and acceptLvl writes
     * into whichever table is current, so their callbacks belong between one startElement and the
     * next.
     */
    protected ListProperties abstractNumProperties;
    protected String abstractNumId;

    public AbstractNumHandler(DocumentHandler paramDocxDocument) {
        super("abstractNum");

        if (paramDocxDocument != null) {
            this.documentRef = new WeakReference<>(paramDocxDocument);
        }

        // Seven children are recognised; nsid, tmpl and name are registered with a null handler,
        // so nothing in this class records their values.
        ChildDescriptor[] arrayOfdescriptors = new ChildDescriptor[7];

        ElementDescriptor localElementDescriptor = new ElementDescriptor("nsid", null);
        arrayOfdescriptors[0] = localElementDescriptor;

        StringValueHandler localStringValueHandler = new StringValueHandler(
                "multiLevelType", new MultiLevelTypeHandler(this));
        arrayOfdescriptors[1] = new ElementDescriptor("multiLevelType",
                localStringValueHandler);

        localElementDescriptor = new ElementDescriptor("tmpl", null);
        arrayOfdescriptors[2] = localElementDescriptor;

        localElementDescriptor = new ElementDescriptor("name", null);
        arrayOfdescriptors[3] = localElementDescriptor;

        localStringValueHandler = new StringValueHandler("styleLink",
                new StyleLinkHandler(this));
        arrayOfdescriptors[4] = new ElementDescriptor("styleLink",
                localStringValueHandler);

        localStringValueHandler = new StringValueHandler("numStyleLink",
                new NumStyleLinkHandler(this));
        arrayOfdescriptors[5] = new ElementDescriptor("numStyleLink",
                localStringValueHandler);

        // The level parser is built once and reused for every lvl child; it reports each finished
        // level back through acceptLvl and is given the document object itself rather than the
        // weak reference.
        LvlHandler localLvlHandler = new LvlHandler(this,
                this.documentRef.get());
        arrayOfdescriptors[6] = new ElementDescriptor("lvl", localLvlHandler);

        this.descriptors = arrayOfdescriptors;
    }

    /**
     * Wraps a finished level's table in a ListPropsValue and stores it in the current abstractNum
     * table under the id LEVEL_PROPERTY_IDS gives for that level, e.g. a lvl with ilvl="2" lands
     * under LEVEL_PROPERTY_IDS[2]. Levels 9 and above are ignored; LvlHandler itself only delivers
     * 0 to 8.
     */
    public void acceptLvl(TableProperties paramLvlProperties, int paramInt) {
        if (paramInt >= 9) {
            return;
        }

        int i = ListProperties.LEVEL_PROPERTY_IDS[paramInt];

        ListPropsValue localLvlDefinitionProperty = new ListPropsValue(
                paramLvlProperties);

        this.abstractNumProperties.setProperty(i, localLvlDefinitionProperty);
    }

    @Override
    public void startElement(String paramString,
                             Attributes paramAttributes, OOXMLParser paramOOXMLParser)
            throws OOXMLException {
        super.startElement(paramString, paramAttributes, paramOOXMLParser);

        // Created before the attribute checks, so the children of an abstractNum with no usable id
        // still have a table to write into.
        this.abstractNumProperties = new ListProperties();

        // An element without attributes is still parsed but never handed to the document.
        if (paramAttributes.getLength() < 1) {
            return;
        }

        String str = getAttribute(paramAttributes, "abstractNumId",
                paramOOXMLParser);

        // An abstractNumId attribute that is absent while other attributes exist is treated like
        // the no-attribute case: the table is filled but not registered.
        if (str == null) {
            return;
        }

        // The empty table is registered before its children are parsed and later callbacks mutate
        // it in place, e.g. abstractNumId="4" registers it as 4 and the lvl children then fill it.
        // A non-decimal id such as "x" ends parsing with OOXMLException.
        try {
            Integer localInteger = new Integer(str);

            this.documentRef.get().putAbstractNum(
                    this.abstractNumProperties, localInteger.intValue());
        } catch (NumberFormatException localNumberFormatException) {
            throw new OOXMLException();
        }
    }

    /**
     * Maps singleLevel, multilevel and hybridMultilevel to 0, 1 and 2 by exact, case-sensitive
     * comparison; any other value throws AssertionError rather than OOXMLException.
     */
    static class MultiLevelTypeHandler extends
            GenericHandler<AbstractNumHandler> implements
            StringValueHandler.StringValueListener {
        public MultiLevelTypeHandler(AbstractNumHandler paramAbstractNumHandler) {
            super(paramAbstractNumHandler);
        }

        public void onStringValue(
                com.lanrobex.sdk.word.demo.office.property.StringProperty paramOOXMLStringValue)
                throws OOXMLException {
            String str = paramOOXMLStringValue.getStringValue();

            int i = -1;

            if (str.compareTo("singleLevel") == 0) {
                i = 0;
            } else if (str.compareTo("multilevel") == 0) {
                i = 1;
            } else if (str.compareTo("hybridMultilevel") == 0) {
                i = 2;
            }

            if (i == -1) {
                throw new AssertionError();
            }

            IntProperty localIntProperty = IntProperty.fromInt(i);

            this.ownerRef.get().abstractNumProperties
                    .setProperty(801, localIntProperty);
        }
    }

    /**
     * Resolves the linked style name through the document's getBookmarkIndex and stores the
     * resulting index; when the lookup returns -1 the property is left unset and parsing continues
     * without error.
     */
    static class NumStyleLinkHandler extends GenericHandler<AbstractNumHandler>
            implements StringValueHandler.StringValueListener {
        public NumStyleLinkHandler(AbstractNumHandler paramAbstractNumHandler) {
            super(paramAbstractNumHandler);
        }

        public void onStringValue(
                com.lanrobex.sdk.word.demo.office.property.StringProperty paramOOXMLStringValue)
                throws OOXMLException {
            DocumentHandler localDocxDocument = this.ownerRef
                    .get().documentRef.get();

            String str = paramOOXMLStringValue.getStringValue();

            int i = localDocxDocument.getBookmarkIndex(str);

            if (i == -1) {
                return;
            }

            IntProperty localIntProperty = IntProperty.fromInt(i);

            this.ownerRef.get().abstractNumProperties
                    .setProperty(803, localIntProperty);
        }
    }

    /**
     * Same lookup as NumStyleLinkHandler, but the resolved index is stored under id 802 instead of
     * 803.
     */
    static class StyleLinkHandler extends GenericHandler<AbstractNumHandler>
            implements StringValueHandler.StringValueListener {
        public StyleLinkHandler(AbstractNumHandler paramAbstractNumHandler) {
            super(paramAbstractNumHandler);
        }

        public void onStringValue(
                com.lanrobex.sdk.word.demo.office.property.StringProperty paramOOXMLStringValue)
                throws OOXMLException {
            DocumentHandler localDocxDocument = this.ownerRef
                    .get().documentRef.get();

            String str = paramOOXMLStringValue.getStringValue();

            int i = localDocxDocument.getBookmarkIndex(str);

            if (i == -1) {
                return;
            }

            IntProperty localIntProperty = IntProperty.fromInt(i);

            this.ownerRef.get().abstractNumProperties
                    .setProperty(802, localIntProperty);
        }
    }
}
