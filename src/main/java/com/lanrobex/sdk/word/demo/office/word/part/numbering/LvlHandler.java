/*
 * Turns each lvl element into a TableProperties table. startElement validates the level number and
 * creates the table, the child handlers built in the constructor each write one property into it,
 * and endElement passes the table and level to the LvlConsumer. The nested listener classes
 * convert parsed values into IntProperty, BooleanProperty or StringProperty, clamping or mapping
 * them where needed, while paragraph and run property blocks are wrapped as ObjectProp. Every
 * callback writes to the current lvlProperties, so the table has to exist before any child is
 * parsed, which startElement guarantees.
 */
package com.lanrobex.sdk.word.demo.office.word.part.numbering;

import com.lanrobex.sdk.word.demo.office.word.props.TableProperties;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.property.OOXMLIntegerValue;
import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ObjectProp;
import com.lanrobex.sdk.word.demo.office.word.props.StringProperty;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.JustificationHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.NumFmtHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.ParagraphPropertiesHandler;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements.RunPropertiesHandler;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.values.BooleanValueHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.GenericHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.IntegerValueHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.StringValueHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Parses one lvl element into TableProperties and hands it, with its level number, to the consumer
 * when the element ends. One instance is reused for every lvl inside its owning abstractNum or
 * lvlOverride handler.
 */
public class LvlHandler extends SequenceElement implements
        NumFmtHandler.NumFmtConsumer,
        ParagraphPropertiesHandler.PropertiesObserver,
        RunPropertiesHandler.PropertiesObserver,
        JustificationHandler.JustificationObserver {
    /**
     * Weak so this handler does not keep its owner alive; when it is null, levels are still parsed
     * but endElement delivers nothing.
     */
    protected WeakReference<LvlConsumer> abstractNumConsumer;
    protected WeakReference<DocumentHandler> documentRef;
    /**
     * Level 0 to 8 taken from the ilvl attribute; it is only read when the table is handed over in
     * endElement.
     */
    protected int ilvl;
    /**
     * A fresh table per lvl element, made in startElement; a child callback that ran before the
     * first startElement would find it null.
     */
    protected TableProperties lvlProperties;
    protected boolean pending;

    public LvlHandler(LvlConsumer lvlHandler, DocumentHandler docxDocument) {
        super("lvl");
        if (docxDocument != null) {
            this.documentRef = new WeakReference<DocumentHandler>(docxDocument);
        }

        if (lvlHandler != null)
            this.abstractNumConsumer = new WeakReference<LvlConsumer>(
                    lvlHandler);

        ElementDescriptor localElementDescriptor = null;

        IntegerValueHandler localIntegerValueHandler1 = new IntegerValueHandler(
                "start", new StartHandler(this));

        // Twelve recognised children; lvlPicBulletId and legacy are registered without a handler,
        // so nothing in this class records their values.
        ChildDescriptor[] arrayOfdescriptors = new ChildDescriptor[12];

        localElementDescriptor = new ElementDescriptor("start", localIntegerValueHandler1);
        arrayOfdescriptors[0] = localElementDescriptor;

        NumFmtHandler localNumFmtHandler = new NumFmtHandler("numFmt", this);
        arrayOfdescriptors[1] = new ElementDescriptor("numFmt",
                localNumFmtHandler);

        IntegerValueHandler localIntegerValueHandler2 = new IntegerValueHandler(
                "lvlRestart", new LvlRestartHandler(this));
        arrayOfdescriptors[2] = new ElementDescriptor("lvlRestart",
                localIntegerValueHandler2);

        StringValueHandler localStringValueHandler1 = new StringValueHandler(
                "pStyle", new PStyleHandler(this));
        arrayOfdescriptors[3] = new ElementDescriptor("pStyle",
                localStringValueHandler1);

        BooleanValueHandler localBooleanValueHandler = new BooleanValueHandler(
                "isLgl", new IsLglHandler(this));
        arrayOfdescriptors[4] = new ElementDescriptor("isLgl",
                localBooleanValueHandler);

        StringValueHandler localStringValueHandler2 = new StringValueHandler(
                "suff", new SuffHandler(this));
        arrayOfdescriptors[5] = new ElementDescriptor("suff",
                localStringValueHandler2);

        StringValueHandler localStringValueHandler3 = new StringValueHandler(
                "lvlText", new LvlTextHandler(this));
        arrayOfdescriptors[6] = new ElementDescriptor("lvlText",
                localStringValueHandler3);

        localElementDescriptor = new ElementDescriptor("lvlPicBulletId", null);
        arrayOfdescriptors[7] = localElementDescriptor;

        localElementDescriptor = new ElementDescriptor("legacy", null);
        arrayOfdescriptors[8] = localElementDescriptor;

        JustificationHandler localJustificationHandler = new JustificationHandler(
                this);
        arrayOfdescriptors[9] = new ElementDescriptor("lvlJc",
                localJustificationHandler);

        // The paragraph and run property parsers report back to this handler through
        // onPropertiesComplete and setSpanProperties; they receive the document directly, not the
        // weak reference.
        ParagraphPropertiesHandler localParagraphPropertiesHandler = new ParagraphPropertiesHandler(
                this, docxDocument);
        arrayOfdescriptors[10] = new ElementDescriptor("pPr",
                localParagraphPropertiesHandler);

        RunPropertiesHandler localRunPropertiesHandler = new RunPropertiesHandler(
                this, docxDocument);
        arrayOfdescriptors[11] = new ElementDescriptor("rPr",
                localRunPropertiesHandler);

        this.descriptors = arrayOfdescriptors;
    }

    /**
     * Called by NumFmtHandler with the number format already converted to an IntProperty; stored
     * as given.
     */
    @Override
    public void setNumFmt(IntProperty paramIntProperty) {
        this.lvlProperties.setProperty(902, paramIntProperty);
    }

    /**
     * The level's paragraph properties are wrapped as object property 909. The character and
     * section arguments are not used here; run properties arrive through setSpanProperties.
     */
    @Override
    public void onPropertiesComplete(ParagraphDefaults parargraphProperties,
            CharacterDefaults characterProperties,
            SectionDefaults sectionProperties) throws OOXMLException {
        ObjectProp localObjectProp = new ObjectProp(parargraphProperties);

        this.lvlProperties.setProperty(909, localObjectProp);
    }

    @Override
    public void setSpanProperties(CharacterDefaults characterProperties)
            throws OOXMLException {
        ObjectProp localObjectProp = new ObjectProp(characterProperties);

        this.lvlProperties.setProperty(910, localObjectProp);
    }

    /**
     * The table is handed over only here, after all child callbacks have run. The consumer
     * receives the same object, and the next startElement replaces the field instead of clearing
     * the table, so the consumer can keep what it received.
     */
    @Override
    protected void endElement(OOXMLParser paramOOXMLParser) throws OOXMLException {
        if (this.abstractNumConsumer == null) {
            return;
        }

        this.abstractNumConsumer.get().acceptLvl(
                this.lvlProperties, this.ilvl);
    }

    /**
     * Receives the lvlJc value already converted by JustificationHandler.
     */
    @Override
    public void setJustification(IntProperty paramIntProperty) {
        this.lvlProperties.setProperty(908, paramIntProperty);
    }

    @Override
    public void startElement(String paramString,
            Attributes paramAttributes, OOXMLParser paramOOXMLParser)
                    throws OOXMLException {
        super.startElement(paramString, paramAttributes, paramOOXMLParser);

        // A missing ilvl attribute, or a first character outside '0' to '8', throws OOXMLException
        // and leaves no new table. For example, ilvl="5" gives '5' - '0' = 5, while ilvl="a" gives
        // 49 and is rejected.
        String str = getAttribute(paramAttributes, "ilvl", paramOOXMLParser);

        if (str != null) {
            // only the first digit of ilvl is read; valid levels are 0-8
            int i = str.charAt(0) - '0';

            if ((i >= 0) && (i < 9)) {
                this.lvlProperties = new TableProperties();

                this.ilvl = i;

                return;
            }
        }

        throw new OOXMLException();
    }

    /**
     * Implemented by AbstractNumHandler and LvlOverrideHandler; when called from endElement it
     * receives each completed level table with a level number from 0 to 8.
     */
    public static abstract interface LvlConsumer {
        public abstract void acceptLvl(TableProperties lvlProperty,
                int paramInt);
    }

    /**
     * Unwraps the parsed Boolean into this package's BooleanProperty and stores it on the current
     * level.
     */
    static class IsLglHandler extends GenericHandler<LvlHandler> implements
            BooleanValueHandler.BooleanValueListener {
        public IsLglHandler(LvlHandler paramLvlHandler) {
            super(paramLvlHandler);
        }

        public void onBooleanValue(
                com.lanrobex.sdk.word.demo.office.property.BooleanProperty paramOOXMLBooleanValue)
                throws OOXMLException {
            boolean bool = paramOOXMLBooleanValue.getValue().booleanValue();

            BooleanProperty localBooleanProperty = BooleanProperty
                    .fromBoolean(bool);

            this.ownerRef.get().lvlProperties.setProperty(905,
                    localBooleanProperty);
        }
    }

    /**
     * The restart value is stored without any range check, unlike the start value.
     */
    static class LvlRestartHandler extends GenericHandler<LvlHandler> implements
            IntegerValueHandler.IntegerValueListener {
        public LvlRestartHandler(LvlHandler paramLvlHandler) {
            super(paramLvlHandler);
        }

        public void onIntegerValue(OOXMLIntegerValue paramOOXMLIntegerValue)
                throws OOXMLException {
            int i = paramOOXMLIntegerValue.getValue().intValue();

            IntProperty localIntProperty = IntProperty.fromInt(i);

            this.ownerRef.get().lvlProperties.setProperty(903,
                    localIntProperty);
        }
    }

    /**
     * The level text is copied verbatim into a StringProperty; any placeholders inside it are not
     * interpreted here.
     */
    static class LvlTextHandler extends GenericHandler<LvlHandler> implements
            StringValueHandler.StringValueListener {
        public LvlTextHandler(LvlHandler paramLvlHandler) {
            super(paramLvlHandler);
        }

        public void onStringValue(
                com.lanrobex.sdk.word.demo.office.property.StringProperty paramOOXMLStringValue)
                throws OOXMLException {
            String str = paramOOXMLStringValue.getStringValue();

            StringProperty localStringProperty = new StringProperty(str);

            this.ownerRef.get().lvlProperties.setProperty(907,
                    localStringProperty);
        }
    }

    /**
     * Looks up the paragraph style name through the document's getBookmarkIndex; when it returns
     * -1 the level simply keeps no style and no error is raised.
     */
    static class PStyleHandler extends GenericHandler<LvlHandler> implements
            StringValueHandler.StringValueListener {
        public PStyleHandler(LvlHandler paramLvlHandler) {
            super(paramLvlHandler);
        }

        public void onStringValue(
                com.lanrobex.sdk.word.demo.office.property.StringProperty paramOOXMLStringValue)
                throws OOXMLException {
            DocumentHandler localDocxDocument = this.ownerRef.get().documentRef
                    .get();

            String str = paramOOXMLStringValue.getStringValue();

            int i = localDocxDocument.getBookmarkIndex(str);

            if (i == -1) {
                return;
            }

            IntProperty localIntProperty = IntProperty.fromInt(i);

            this.ownerRef.get().lvlProperties.setProperty(904,
                    localIntProperty);
        }
    }

    /**
     * Values outside 0 to 65535 are replaced by 0 rather than rejected, e.g. -3 and 70000 both
     * store 0, while 65535 is kept as is.
     */
    static class StartHandler extends GenericHandler<LvlHandler> implements
            IntegerValueHandler.IntegerValueListener {
        public StartHandler(LvlHandler paramLvlHandler) {
            super(paramLvlHandler);
        }

        public void onIntegerValue(OOXMLIntegerValue paramOOXMLIntegerValue)
                throws OOXMLException {
            int i = paramOOXMLIntegerValue.getValue().intValue();

            if ((i < 0) || (i > 65535)) {
                i = 0;
            }

            IntProperty localIntProperty = IntProperty.fromInt(i);

            this.ownerRef.get().lvlProperties.setProperty(900,
                    localIntProperty);
        }
    }

    /**
     * Maps tab, space and nothing to 0, 1 and 2 by exact comparison; an unknown value leaves the
     * property unset instead of throwing as multiLevelType does.
     */
    static class SuffHandler extends GenericHandler<LvlHandler> implements
            StringValueHandler.StringValueListener {
        public SuffHandler(LvlHandler paramLvlHandler) {
            super(paramLvlHandler);
        }

        public void onStringValue(
                com.lanrobex.sdk.word.demo.office.property.StringProperty paramOOXMLStringValue)
                throws OOXMLException {
            String str = paramOOXMLStringValue.getStringValue();

            int i = -1;

            if (str.compareTo("tab") == 0) {
                i = 0;
            } else if (str.compareTo("space") == 0) {
                i = 1;
            } else if (str.compareTo("nothing") == 0) {
                i = 2;
            }

            if (i != -1) {
                IntProperty localIntProperty = IntProperty.fromInt(i);
                this.ownerRef.get().lvlProperties.setProperty(906,
                        localIntProperty);
            }
        }
    }
}
