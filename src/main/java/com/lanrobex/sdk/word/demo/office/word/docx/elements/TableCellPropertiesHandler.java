/*
 * Parses a table cell's tcPr element into an ElementDefaults keyed by integer property ids. Each
 * child element is routed through the descriptor table to a child handler. That handler reports
 * back either directly through the observer interfaces this class implements or through one of the
 * small nested adapters. The adapters turn raw values into properties on the shared
 * cellProperties. startElement must run first, because it creates the map that every setter writes
 * into. endElement then hands the finished map to the consumer.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.property.OOXMLIntegerValue;
import com.lanrobex.sdk.word.demo.office.property.StringProperty;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.GenericHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.IntegerValueHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.StringValueHandler;
import com.lanrobex.sdk.word.demo.office.word.props.BorderProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ColorProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ElementDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.WidthValue;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class TableCellPropertiesHandler extends SequenceElement implements ShadingHandler.ShadingObserver, CnfStyleHandler.CnfStyleListener, WidthHandler.WidthObserver, BorderHandler.BorderObserver {
    /**
     * Receives the four tcMar margins and stores each under a side-specific id: top 504, bottom
     * 505, left 506, right 507. For example, a "left" width lands in 506. Any other side name
     * raises AssertionError.
     */
    static class CellMarginWidthHandler extends GenericHandler<TableCellPropertiesHandler> implements WidthHandler.WidthObserver {
        public CellMarginWidthHandler(TableCellPropertiesHandler consumer) {
            super(consumer);
        }

        @Override
        public void setWidth(WidthValue widthValue, String type) {
            int flags = -1;
            if (type.compareTo("top") == 0) {
                flags = 504;
            } else if (type.compareTo("bottom") == 0) {
                flags = 505;
            } else if (type.compareTo("left") == 0) {
                flags = 506;
            } else if (type.compareTo("right") == 0) {
                flags = 507;
            }
            if (flags == -1)
                throw new AssertionError();
            this.consumer.get().cellProperties.setProperty(flags, widthValue);
        }
    }

    /**
     * Stores the gridSpan integer, the number of grid columns the cell spans, as property 501.
     */
    static class GridSpanHandler extends GenericHandler<TableCellPropertiesHandler> implements IntegerValueHandler.IntegerValueListener {
        public GridSpanHandler(TableCellPropertiesHandler consumer) {
            super(consumer);
        }

        @Override
        public void onIntegerValue(OOXMLIntegerValue value) throws OOXMLException {
            this.consumer.get().cellProperties.setProperty(501, IntProperty.fromInt(value.getValue()));
        }
    }

    /**
     * Maps vAlign keywords to codes stored under property 514: top 0, center 1, both 2, bottom 3.
     * A nil value throws OOXMLException, and an unrecognised keyword raises AssertionError.
     */
    static class VerticalAlignHandler extends GenericHandler<TableCellPropertiesHandler> implements StringValueHandler.StringValueListener {
        public VerticalAlignHandler(TableCellPropertiesHandler consumer) {
            super(consumer);
        }

        @Override
        public void onStringValue(StringProperty stringValue) throws OOXMLException {
            if (stringValue.isNil()) {
                throw new OOXMLException();
            }
            String s;
            final int val = -1;
            s = stringValue.getStringValue();
            int align = val;
            // Trace: "bottom" fails the "top" and "center" tests and matches "bottom", so align
            // becomes 3.
            if (s.compareTo("top") != 0)
                if (s.compareTo("center") == 0)
                    align = 1;
                else if (s.compareTo("bottom") == 0)
                    align = 3;
                else if (s.compareTo("both") == 0)
                    align = 2;
                else
                    align = val;
            else align = 0;
            if (align == -1)
                throw new AssertionError();
            consumer.get().cellProperties.setProperty(514, IntProperty.fromInt(align));
        }
    }

    static class VerticalMergeHandler extends GenericHandler<TableCellPropertiesHandler> implements StringValueHandler.StringValueListener {
        public VerticalMergeHandler(TableCellPropertiesHandler consumer) {
            super(consumer);
        }

        @Override
        public void onStringValue(StringProperty stringValue) throws OOXMLException {
            // A missing value or "continue" continues the merge started above
            boolean flag;
            if (stringValue.isNil() || stringValue.getStringValue().compareTo("continue") == 0)
                flag = true;
            else
                flag = false;
            // Any value other than nil or "continue" stores 0, so property 519 is 1 only on cells
            // that continue a merge.
            consumer.get().cellProperties.setProperty(519, IntProperty.fromInt(((flag) ? 1 : 0)));
        }
    }

    /**
     * Replaced with a fresh map at every startElement, so one cell's values never carry over to
     * the next.
     */
    protected ElementDefaults cellProperties;

    protected WeakReference<CellPropertiesConsumer> consumer;

    protected WeakReference<DocumentHandler> document;

    /**
     * A single adapter instance shared with the tcMar handler, so margin widths are routed to ids
     * 504–507 rather than to setWidth.
     */
    protected CellMarginWidthHandler borderHandler;

    public TableCellPropertiesHandler(CellPropertiesConsumer consumer, DocumentHandler document) {
        super("tcPr");
        if (document != null)
            this.document = new WeakReference<DocumentHandler>(document);
        if (consumer != null)
            this.consumer = new WeakReference<CellPropertiesConsumer>(consumer);
        this.borderHandler = new CellMarginWidthHandler(this);
        // Eight children are registered. document must be non-null here, because getHeaderFooter
        // is called on the parameter itself, and that flag is passed on to the border and shading
        // handlers.
        final ChildDescriptor[] nodes = new ChildDescriptor[8];
        nodes[0] = new ElementDescriptor("cnfStyle", new CnfStyleHandler(this));
        // tcW reports to this object's setWidth, which stores property 503.
        nodes[1] = new ElementDescriptor("tcW", new WidthHandler(this, "tcW"));
        nodes[2] = new ElementDescriptor("gridSpan", new IntegerValueHandler("gridSpan", new GridSpanHandler(this)));
        nodes[3] = new ElementDescriptor("vMerge", new StringValueHandler("vMerge", new VerticalMergeHandler(this)));
        nodes[4] = new ElementDescriptor("tcBorders", new TableBordersHandler(this, document.getHeaderFooter()));
        nodes[5] = new ElementDescriptor("shd", new ShadingHandler(this, document.getHeaderFooter()));
        nodes[6] = new ElementDescriptor("tcMar", new TableCellMarHandler(this.borderHandler, "tcMar"));
        nodes[7] = new ElementDescriptor("vAlign", new StringValueHandler("vAlign", new VerticalAlignHandler(this)));
        this.descriptors = nodes;
    }

    @Override
    protected void endElement(OOXMLParser parser) throws OOXMLException {
        // Delivers whatever was collected since startElement, including nothing when tcPr was
        // empty.
        final CellPropertiesConsumer cons = this.consumer.get();
        cons.onCellProperties(this.cellProperties);
    }

    /**
     * Maps tcBorders side names to ids: top through insideV use 508–513, and the diagonals tl2br
     * and tr2bl use 520 and 521. An unknown name raises AssertionError.
     */
    @Override
    public void acceptBorder(String name, BorderProperty border) {
        int flags = 0;
        if (name.compareTo("top") == 0) {
            flags = 508;
        } else if (name.compareTo("bottom") == 0) {
            flags = 509;
        } else if (name.compareTo("left") == 0) {
            flags = 510;
        } else if (name.compareTo("right") == 0) {
            flags = 511;
        } else if (name.compareTo("insideH") == 0) {
            flags = 512;
        } else if (name.compareTo("insideV") == 0) {
            flags = 513;
        } else if (name.compareTo("tl2br") == 0) {
            flags = 520;
        } else if (name.compareTo("tr2bl") == 0) {
            flags = 521;
        }
        if (flags == 0)
            throw new AssertionError();
        cellProperties.setProperty(flags, border);
    }

    /**
     * The conditional-formatting value from cnfStyle is stored as an integer under 518.
     */
    public void setCnfStyle(int alignValue) {
        cellProperties.setProperty(518, IntProperty.fromInt(alignValue));
    }

    /**
     * The shading handler reports here; the foreground colour goes to 515, the fill to 516 and the
     * pattern to 517.
     */
    public void setColor(ColorProperty colorValue) {
        cellProperties.setProperty(515, colorValue);
    }

    public void setBackgroundColor(ColorProperty colorValue) {
        cellProperties.setProperty(516, colorValue);
    }

    public void setPattern(IntProperty shadowValue) {
        cellProperties.setProperty(517, shadowValue);
    }

    /**
     * The field name is ignored, because only tcW reaches this method; margins arrive through
     * borderHandler instead.
     */
    @Override
    public void setWidth(WidthValue cellWidth, String field) {
        cellProperties.setProperty(503, cellWidth);
    }

    @Override
    public void startElement(String name, Attributes attributes,
                               OOXMLParser parser) throws OOXMLException {
        super.startElement(name, attributes, parser);
        this.cellProperties = new ElementDefaults();
    }

    /**
     * Receives the completed property map once per tcPr element, at its end.
     */
    public interface CellPropertiesConsumer {
        void onCellProperties(final ElementDefaults cellProperties);
    }
}
