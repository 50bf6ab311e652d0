/*
 * Handles a tr table row with a small state machine held in startHandler. RowContentHandler deals
 * with the leading tblPrEx and trPr children, and RowCellContentHandler then takes over for cells,
 * bookmarks and customXml or sdt wrappers. Row properties, table property exceptions and the row
 * end are forwarded to the DocumentHandler unless the row has been marked hidden. Once a row is
 * hidden, every later child is skipped and the end-of-row call to beginRun does not happen.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ContainerHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.StartElementHandler;
import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.DocumentDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults2;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.GenericHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handler for tr element;
 */

public class TableRowHandler extends ContainerHandler implements TblPrExHandler.TblPrExConsumer,
        TableRowPropertiesHandler.RowPropertiesConsumer {
    protected WeakReference<DocumentHandler> documentRef;
    /**
     * Set from the HIDDEN row property and reset to false at each beginElement; while true, later
     * children are skipped and accept and endElement do nothing.
     */
    protected boolean hidden;

    public TableRowHandler(DocumentHandler document) {
        super("tr");
        if (document != null)
            this.documentRef = new WeakReference<>(document);
    }

    @Override
    public void endElement(OOXMLParser parser) throws OOXMLException {
        if (this.hidden)
            return;
        // A row that is not hidden ends by calling beginRun on the document.
        this.documentRef.get().beginRun();
    }

    public void accept(DocumentDefaults tblPrEx) {
        if (this.hidden)
            return;
        this.documentRef.get().setTableProperties(tblPrEx);
    }

    public void onRowProperties(SectionDefaults2 row_properties) {
        // hidden changes only when the property is present; a trPr without it leaves the value
        // that beginElement reset.
        BooleanProperty hidden_property = (BooleanProperty) row_properties.getProperty(SectionDefaults2.HIDDEN);
        if (hidden_property != null)
            this.hidden = hidden_property.getBoolean();
        // The properties of a hidden row are not passed to the document.
        if (this.hidden)
            return;
        this.documentRef.get().setRowProperties(row_properties);
    }

    @Override
    public void beginElement(String el_name, Attributes attrs, OOXMLParser parser) throws OOXMLException {
        super.beginElement(el_name, attrs, parser);
        this.hidden = false;
        // Each row starts in the RowContentHandler state, so tblPrEx and trPr are recognised only
        // before the first other child.
        this.startHandler = new RowContentHandler(this);
    }

    static class RowContentHandler extends GenericHandler<TableRowHandler> implements StartElementHandler {
        public RowContentHandler(TableRowHandler handler) {
            super(handler);
        }

        public void start(OOXMLParser parser, String el_name, Attributes attrs) throws SAXException {
            TableRowHandler tableRowHandler = this.handlerRef.get();
            if (tableRowHandler.hidden == true) {
                parser.installSkipHandler();
                return;
            }
            String local_name = tableRowHandler.getLocalName(el_name, parser);
            // tblPrEx does not change the state, so trPr may follow it; a tblPrEx that comes after
            // trPr reaches RowCellContentHandler and is skipped.
            if (local_name.compareTo("tblPrEx") == 0) {
                tableRowHandler.startChildHandler(new TblPrExHandler(tableRowHandler, tableRowHandler.documentRef.get()), parser, el_name, attrs);
                return;
            }
            // Any other element switches to the cell state for the rest of the row. trPr is parsed
            // here; anything else, such as a tc, is forwarded at once to the new state so it is
            // not lost.
            tableRowHandler.startHandler = new RowCellContentHandler(tableRowHandler);

            if (local_name.compareTo("trPr") == 0) {
                tableRowHandler.startChildHandler(new TableRowPropertiesHandler(tableRowHandler), parser, el_name, attrs);
                return;
            }
            tableRowHandler.startHandler.start(parser, el_name, attrs);
        }
    }

    static class RowCellContentHandler implements StartElementHandler {
        WeakReference<TableRowHandler> handlerRef;

        public RowCellContentHandler(TableRowHandler handler) {
            this.handlerRef = new WeakReference<>(handler);
        }

        public void start(OOXMLParser parser, String el_name, Attributes attrs) throws SAXException {
            TableRowHandler tableRowHandler = this.handlerRef.get();
            // The hidden check is repeated here because trPr is parsed after this state is
            // installed and can mark the row hidden.
            if (tableRowHandler.hidden) {
                parser.installSkipHandler();
                return;
            }
            String local_name = tableRowHandler.getLocalName(el_name, parser);
            // Each tc gets a fresh TableCellHandler bound to the same document; elements not
            // listed in this chain are skipped with the skip handler.
            if (local_name.compareTo("tc") == 0) {
                TableCellHandler childHandler = new TableCellHandler(tableRowHandler.documentRef.get());
                tableRowHandler.startChildHandler(childHandler, parser, el_name, attrs);
            } else if (local_name.compareTo("customXml") == 0)
                tableRowHandler.pushState(new ContainerHandler.NamedChildHandler(tableRowHandler, "customXml"));
            else if (local_name.compareTo("sdt") == 0) {
                // Two states are pushed: a NamedChildHandler for sdt, then SdtContentHandler on
                // top of it, which decides what to do with the children of sdt.
                tableRowHandler.pushState(new ContainerHandler.NamedChildHandler(tableRowHandler, "sdt"));
                tableRowHandler.pushState(new SdtContentHandler(tableRowHandler));
            } else if (local_name.compareTo("bookmarkStart") == 0)
                tableRowHandler.startChildHandler(new BookmarkStartHandler(tableRowHandler.documentRef.get()), parser, el_name, attrs);
            else if (local_name.compareTo("bookmarkEnd") == 0)
                tableRowHandler.startChildHandler(new BookmarkEndHandler(tableRowHandler.documentRef.get()), parser, el_name, attrs);
            else
                parser.installSkipHandler();
        }
    }

    static class SdtContentHandler implements StartElementHandler {
        WeakReference<TableRowHandler> handlerRef;

        public SdtContentHandler(TableRowHandler tableRowHandler) {
            handlerRef = new WeakReference<>(tableRowHandler);
        }

        public void start(OOXMLParser parser, String elementName, Attributes attrs) throws SAXException {
            TableRowHandler tableRowHandler = this.handlerRef.get();
            String local_name = tableRowHandler.getLocalName(elementName, parser);
            // Only sdtContent is entered, with a fresh RowCellContentHandler pushed for its
            // children, so cells inside it are dispatched by the same rules as direct row
            // children; other sdt children, such as sdtPr, are skipped.
            if (local_name.compareTo("sdtContent") == 0) {
                tableRowHandler.pushState(new ContainerHandler.NamedChildHandler(tableRowHandler, "sdtContent"));
                tableRowHandler.pushState(new TableRowHandler.RowCellContentHandler(tableRowHandler));
            } else
                parser.installSkipHandler();
        }
    }
}
