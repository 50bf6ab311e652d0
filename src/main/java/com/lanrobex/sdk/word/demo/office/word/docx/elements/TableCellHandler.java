package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.props.ElementDefaults;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocxDocument;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/*
 * Handler for table cell element;
 * -- tc Cell
 *
 */

public class TableCellHandler extends DocxElementHandler implements TableCellPropertiesHandler.CellPropertiesConsumer {
    protected TableCellPropertiesHandler cellPropsHandler;
    protected boolean inCellProperties;

    public TableCellHandler(DocxDocument document) {
        super("tc", document);
        this.cellPropsHandler = new TableCellPropertiesHandler(this, document);
    }

    @Override
    public void handleChild(OOXMLParser parser, String el_name, Attributes attrs) throws SAXException {
        // Only children seen before the first non-tcPr child are checked for tcPr. After any other
        // child, a later tcPr goes to the default child handling.
        if (this.inCellProperties == false) {
            String local_name = getLocalName(el_name, parser);
            if (local_name.compareTo("tcPr") == 0)
                pushChildHandler(this.cellPropsHandler, parser, el_name, attrs);
            else {
                this.inCellProperties = true;
                super.handleChild(parser, el_name, attrs);
            }
        } else
            super.handleChild(parser, el_name, attrs);
    }

    @Override
    public void endElement(OOXMLParser parser) throws OOXMLException {
        this.documentRef.get().beginTable();
    }

    public void onCellProperties(ElementDefaults cell_properties) {
        this.documentRef.get().setCellProperties(cell_properties);
    }

    @Override
    public void beginElement(String el_name, Attributes attrs, OOXMLParser parser) throws OOXMLException {
        super.beginElement(el_name, attrs, parser);
        // The flag is reset per cell because one handler instance serves every tc it is pushed
        // for.
        this.inCellProperties = false;
    }
}
