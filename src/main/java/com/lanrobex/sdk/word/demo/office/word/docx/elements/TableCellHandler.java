/*
 * Handles a tc table cell. A leading tcPr child is parsed by a dedicated
 * TableCellPropertiesHandler, whose result reaches the document through onCellProperties. Every
 * other child goes to the BlockContainerHandler superclass, and when the cell ends the document's
 * beginTable is called.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.props.ElementDefaults;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/*
 * Handler for table cell element;
 * -- tc Cell
 *
 */

public class TableCellHandler extends BlockContainerHandler implements TableCellPropertiesHandler.CellPropertiesConsumer {
    protected TableCellPropertiesHandler cellPropsHandler;
    /**
     * Becomes true once the first child other than tcPr is seen; from then on every child goes to
     * the superclass, including a later tcPr.
     */
    protected boolean inCellProperties;

    public TableCellHandler(DocumentHandler document) {
        super("tc", document);
        this.cellPropsHandler = new TableCellPropertiesHandler(this, document);
    }

    @Override
    public void startChildElement(OOXMLParser parser, String el_name, Attributes attrs) throws SAXException {
        if (this.inCellProperties == false) {
            String local_name = getLocalName(el_name, parser);
            if (local_name.compareTo("tcPr") == 0)
                startChildHandler(this.cellPropsHandler, parser, el_name, attrs);
            else {
                this.inCellProperties = true;
                super.startChildElement(parser, el_name, attrs);
            }
        } else
            super.startChildElement(parser, el_name, attrs);
    }

    @Override
    public void endElement(OOXMLParser parser) throws OOXMLException {
        this.document.get().beginTable();
    }

    /**
     * Called by cellPropsHandler with the parsed tcPr properties, which are passed straight on to
     * the document.
     */
    public void onCellProperties(ElementDefaults cell_properties) {
        this.document.get().setCellProperties(cell_properties);
    }

    @Override
    public void beginElement(String el_name, Attributes attrs, OOXMLParser parser) throws OOXMLException {
        super.beginElement(el_name, attrs, parser);
        // Reset for each cell, so a tcPr at the start of each tc is again routed to
        // cellPropsHandler.
        this.inCellProperties = false;
    }
}
