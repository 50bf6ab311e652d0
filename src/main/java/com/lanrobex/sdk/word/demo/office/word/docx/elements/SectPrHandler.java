/*
 * Parses a sectPr element into a SectionDefaults property set and hands it to a SectPrObserver
 * when the element closes. beginElement creates a fresh SectionDefaults. Each child element listed
 * in the constructor's descriptors is then parsed by its own handler. Those handlers write back
 * either through the observer interfaces this class implements (page size, margins, page
 * numbering, columns) or through small nested adapters that hold a reference to this handler.
 * Every setter writes into sectionProps, so the setters work only between beginElement and
 * endElement, and header and footer references are resolved to indices through the
 * DocumentHandler.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.property.StringProperty;
import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ColumnList;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements.ColumnsHandler;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.NoteProperties;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.values.BooleanValueHandler;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.values.BooleanValueHandler.BooleanValueListener;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.GenericHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.StringValueHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.StringValueHandler.StringValueListener;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/*
 * Section Properties
 */

public class SectPrHandler extends SequenceElement implements PageMarginHandler.PageMarginObserver,
        PageNumTypeHandler.PageNumTypeObserver, PageSizeHandler.PageSizeObserver, ColumnsHandler.ColumnsObserver {
    /**
     * Kind codes that setHeaderFooterReference uses to tell header references from footer
     * references; the static block near the end of the class sets them to 0 for footers and 1 for
     * headers.
     */
    private static int footerKind;
    private static int headerKind;

    /**
     * Held weakly, so this handler does not keep the document alive; the caller must keep it
     * reachable for the header and footer index lookups to work.
     */
    protected WeakReference<DocumentHandler> documentRef;
    protected EndnotePrAdapter endnotePrAdapter;
    protected FooterReferenceAdapter footerReferenceAdapter;
    protected FootnotePrAdapter footnotePrAdapter;
    protected HeaderReferenceAdapter headerReferenceAdapter;
    /**
     * Receives the finished section properties from endElement; held weakly like documentRef, so
     * the owner must keep the observer reachable.
     */
    protected WeakReference<SectPrObserver> observerRef;
    /**
     * Property set for the section being parsed. beginElement replaces it with a new instance, so
     * a set already delivered to the observer is not changed by later sections.
     */
    protected SectionDefaults sectionProps;



    /**
     *	Constructor
     * @param document the document
     * @param sect_pr_observer sectpr observer
     */
    public SectPrHandler(DocumentHandler document, SectPrObserver sect_pr_observer) {
        super("sectPr");
        if (document != null)
            this.documentRef = new WeakReference<>(document);
        if (sect_pr_observer != null)
            this.observerRef = new WeakReference<>(sect_pr_observer);
        // The adapters are created before the descriptor array because each child handler is given
        // its adapter at construction.
        footnotePrAdapter = new FootnotePrAdapter(this);
        endnotePrAdapter = new EndnotePrAdapter(this);
        headerReferenceAdapter = new HeaderReferenceAdapter(this);
        footerReferenceAdapter = new FooterReferenceAdapter(this);
        // Maps each recognised child element name to the handler that parses it. footnotePr and
        // endnotePr share the FootnotePropertiesHandler class but report to different adapters, so
        // their results land under property ids 315 and 316 respectively.
        ChildDescriptor[] elements = new ChildDescriptor[] {
                new ElementDescriptor("headerReference", new HeaderFooterReferenceHandler("headerReference", headerReferenceAdapter)),
                new ElementDescriptor("footerReference", new HeaderFooterReferenceHandler("footerReference", footerReferenceAdapter)),
                new ElementDescriptor("footnotePr", new FootnotePropertiesHandler("footnotePr", footnotePrAdapter)),
                new ElementDescriptor("endnotePr", new FootnotePropertiesHandler("endnotePr", endnotePrAdapter)),
                new ElementDescriptor("type", new StringValueHandler("type", new SectionTypeAdapter(this))),
                new ElementDescriptor("pgSz", new PageSizeHandler(this)),
                new ElementDescriptor("pgMar", new PageMarginHandler(this)),
                new ElementDescriptor("pgNumType", new PageNumTypeHandler(this)),
                new ElementDescriptor("cols", new ColumnsHandler(this)),
                new ElementDescriptor("titlePg", new BooleanValueHandler("titlePg", new TitlePgAdapter(this))),
        };
        this.descriptors = elements;
    }

    @Override
    protected void endElement(OOXMLParser parser) throws OOXMLException {
        // Delivers the completed property set; the observer receives the same sectionProps
        // instance that the setters filled.
        observerRef.get().sectionPropertiesParsed(parser, sectionProps);
    }

    /**
     * Each setter below wraps its argument in a property object and stores it in sectionProps
     * under a fixed numeric id; the child handlers registered in the constructor call them back.
     */
    public void setBottomMargin(int margin) {
        sectionProps.setProperty(305, IntProperty.of(margin));
    }

    public void setColumnCount(int column_count) {
        sectionProps.setProperty(312, IntProperty.of(column_count));
    }

    /**
     * Stores the ColumnList object itself under id 317, unlike the neighbouring setters, which
     * wrap ints or booleans.
     */
    public void setColumns(ColumnList columns) {
        sectionProps.setProperty(317, columns);
    }

    public void setSpacing(int space) {
        sectionProps.setProperty(313, IntProperty.of(space));
    }

    public void setStartPageNumber(int page_number) {
        sectionProps.setProperty(311, IntProperty.of(page_number));
    }

    public void setSeparator(boolean separator) {
        sectionProps.setProperty(314, BooleanProperty.fromBoolean(separator));
    }

    public void setEqualWidth(boolean equal_width) {
        sectionProps.setProperty(318, BooleanProperty.fromBoolean(equal_width));
    }

    public void setGutter(int value) {
        sectionProps.setProperty(308, IntProperty.of(value));
    }

    /**
     Registers a header or footer reference for the current section.
     @param kind header or footer
     @param header_footer_type default, even or first
     @param style the id of the referenced part
     */
    public void setHeaderFooterReference(int kind, String header_footer_type, String style) {
        // A reference that lacks either the type or the referenced id is ignored entirely.
        if (header_footer_type == null || style == null)
            return;

        // A type string that is not recognised keeps position 0 and is treated like "default";
        // "even" gives 1 and "first" gives 2, and the position indexes HEADER_REFERENCES or
        // FOOTER_REFERENCES.
        int ref_pos = 0;

        // map the reference type to its index
        if (header_footer_type.compareTo("default") == 0)
            ref_pos = 0;
        else if (header_footer_type.compareTo("even") == 0)
            ref_pos = 1;
        else if (header_footer_type.compareTo("first") == 0)
            ref_pos = 2;

        // update the refrence definition for the doc to track
        if (kind == headerKind) {
            // The document turns the position and referenced id into an index; -1 means it found
            // none, and then nothing is stored for that position.
            int header_id = this.documentRef.get().getHeaderIndex(ref_pos, style);
            if (header_id != -1)
                sectionProps.setProperty(SectionDefaults.HEADER_REFERENCES[ref_pos], IntProperty.of(header_id));
        } else if (kind == footerKind) {
            int footer_id = this.documentRef.get().getFooterIndex(ref_pos, style);
            if (footer_id != -1)
                sectionProps.setProperty(SectionDefaults.FOOTER_REFERENCES[ref_pos], IntProperty.of(footer_id));
        }
    }

    public void setLandscape(boolean landscape_value) {
        // Stored as an int property, 1 for true and 0 for false, rather than as a boolean
        // property.
        if (landscape_value)
            sectionProps.setProperty(301, IntProperty.of(1));
        else
            sectionProps.setProperty(301, IntProperty.of(0));
    }

    public void setLeftMargin(int left_margin) {
        sectionProps.setProperty(306, IntProperty.of(left_margin));
    }

    public void setHeight(int height_value) {
        sectionProps.setProperty(302, IntProperty.of(height_value));

    }

    public void setWidth(int width_value) {
        sectionProps.setProperty(303, IntProperty.of(width_value));
    }

    public void setRightMargin(int right_margin) {
        sectionProps.setProperty(307, IntProperty.of(right_margin));
    }

    public void setFooter(int footer_value) {
        sectionProps.setProperty(309, IntProperty.of(footer_value));
    }

    public void setHeader(int header_value) {
        sectionProps.setProperty(310, IntProperty.of(header_value));
    }

    public void setTopMargin(int top_margin) {
        sectionProps.setProperty(304, IntProperty.of(top_margin));
    }

    @Override
    public void beginElement(String name, Attributes attr, OOXMLParser parser)
            throws OOXMLException {
        // The fresh SectionDefaults is created after the superclass call, before any child element
        // can reach a setter, so each section starts from an empty set.
        super.beginElement(name, attr, parser);

        // create the section property instance
        this.sectionProps = new SectionDefaults();
    }

    /**
     * Receives the properties parsed from footnotePr and stores the whole NoteProperties object
     * under id 315.
     */
    static class FootnotePrAdapter extends GenericHandler<SectPrHandler> implements FootnotePropertiesHandler.NotePropertiesConsumer {
        public FootnotePrAdapter(SectPrHandler handler) {
            super(handler);
        }

        public void acceptProperties(NoteProperties properties)
                throws OOXMLException {
            this.handlerRef.get().sectionProps.setProperty(315, properties);

        }
    }

    /**
     * Works like FootnotePrAdapter but for endnotePr, storing its NoteProperties under id 316.
     */
    static class EndnotePrAdapter extends GenericHandler<SectPrHandler> implements FootnotePropertiesHandler.NotePropertiesConsumer {
        public EndnotePrAdapter(SectPrHandler handler) {
            super(handler);
        }

        @Override
        public void acceptProperties(NoteProperties properties)
                throws OOXMLException {
            this.handlerRef.get().sectionProps.setProperty(316, properties);
        }

    }

    /**
     * Forwards the type and id of a headerReference to setHeaderFooterReference with headerKind;
     * FooterReferenceAdapter below does the same with footerKind.
     */
    static class HeaderReferenceAdapter extends GenericHandler<SectPrHandler> implements HeaderFooterReferenceHandler.HeaderFooterReferenceObserver {
        public HeaderReferenceAdapter(SectPrHandler handler) {
            super(handler);
        }

        public void setReference(String type, String rId) {
            this.handlerRef.get().setHeaderFooterReference(SectPrHandler.headerKind, type, rId);
        }
    }

    static class FooterReferenceAdapter extends GenericHandler<SectPrHandler> implements HeaderFooterReferenceHandler.HeaderFooterReferenceObserver {
        public FooterReferenceAdapter(SectPrHandler handler) {
            super(handler);
        }

        public void setReference(String type, String rId) {
            this.handlerRef.get().setHeaderFooterReference(SectPrHandler.footerKind, type, rId);
        }
    }

    static class SectionTypeAdapter extends GenericHandler<SectPrHandler> implements StringValueListener {
        public SectionTypeAdapter(SectPrHandler handler) {
            super(handler);
        }

        public void onStringValue(StringProperty typeProperty) throws OOXMLException {
            // A nil section type stops parsing with an OOXMLException instead of storing a
            // default.
            if (typeProperty.isNil())
                throw new OOXMLException();
            String typeName = typeProperty.getStringValue();
            // continuous maps to 2, evenPage to 3, nextColumn to 1 and oddPage to 4; any other
            // name, such as nextPage, keeps 0. The result is stored under id 300.
            int typeValue = 0;
            if (typeName.compareTo("continuous") == 0)
                typeValue = 2;
            else if (typeName.compareTo("evenPage") == 0)
                typeValue = 3;
            else if (typeName.compareTo("nextColumn") == 0)
                typeValue = 1;
            else if (typeName.compareTo("oddPage") == 0)
                typeValue = 4;
            this.handlerRef.get().sectionProps.setProperty(300, IntProperty.of(typeValue));


        }
    }

    static class TitlePgAdapter extends GenericHandler<SectPrHandler> implements BooleanValueListener {
        public TitlePgAdapter(SectPrHandler handler) {
            super(handler);
        }

        public void onBooleanValue(com.lanrobex.sdk.word.demo.office.property.BooleanProperty titlePgProperty) throws OOXMLException {
            // A nil property counts as true; otherwise the parsed boolean is used. The result is
            // stored under id 325 as a boolean property.
            boolean titlePgValue = true;
            if (!titlePgProperty.isNil())
                titlePgValue = titlePgProperty.getValue();
            this.handlerRef.get().sectionProps.setProperty(325, BooleanProperty.fromBoolean(titlePgValue));
        }
    }

    static {
        // The two kinds must differ for setHeaderFooterReference to tell header references from
        // footer references.
        footerKind = 0;
        headerKind = 1;
    }


    /**
     * Implemented by the owner of this handler; sectionPropertiesParsed runs at each sectPr end
     * with the parser and the filled property set.
     */
    public interface SectPrObserver {
        void sectionPropertiesParsed(OOXMLParser parser, SectionDefaults sectionDefaults) throws OOXMLException;
    }
}
