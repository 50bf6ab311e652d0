/*
 * Turns a cols element and its col children into calls on a ColumnsObserver. startElement hands
 * each of space, num, sep and equalWidth that is present to the observer at once, then starts an
 * empty column list. Each col child adds one Size2 of width and space to that list. endElement
 * wraps the collected list in a ColumnList and passes it on only if at least one col was read.
 * startElement must run before the other two, because it creates the list they use.
 */
package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements;

import java.util.ArrayList;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.property.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.property.OOXMLIntegerValue;
import com.lanrobex.sdk.word.demo.office.word.props.ColumnList;
import com.lanrobex.sdk.word.demo.office.word.props.Size2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles a cols element. Its attributes go straight to the observer, each col child becomes a
 * Size2 (width, space), and the list is passed on when the element closes.
 */
public class ColumnsHandler extends ElementHandler
{
    /**
     * Col sizes of the element being parsed; replaced by a new list at each startElement, so one
     * handler can serve several cols elements in turn.
     */
    protected ArrayList<Size2> columns;
    protected ColumnsObserver observer;

    public ColumnsHandler(final ColumnsObserver observer) {
        super("cols");
        this.observer = observer;
    }

    @Override
    public void startChildElement(final OOXMLParser ooxmlParser, final String localname, final Attributes attributes) throws SAXException {
        final String resolved = this.getLocalName(localname, ooxmlParser);
        if (resolved.compareTo("col") == 0) {
            // A col without w keeps width -1 and one without space keeps 0, so a col with only
            // w="4320" gives Size2(4320, 0).
            int width = -1;
            int spacing = 0;
            final OOXMLIntegerValue intlValue = new OOXMLIntegerValue();
            String value = this.getAttribute(attributes, "w", ooxmlParser);
            if (value != null) {
                // Read in decimal as the cols attributes are, so a leading zero is not octal.
                intlValue.setFromString(value);
                width = intlValue.getValue();
            }
            value = this.getAttribute(attributes, "space", ooxmlParser);
            if (value != null) {
                intlValue.setFromString(value);
                spacing = intlValue.getValue();
            }
            final Size2 col = new Size2(width, spacing);
            this.columns.add(col);
        }
        // Called for every child, col included, once its attributes have been read.
        ooxmlParser.installSkipHandler();
    }

    @Override
    protected void endElement(final OOXMLParser ooxmlParser) throws OOXMLException {
        super.endElement(ooxmlParser);
        // With no col children the observer gets no setColumns call at all, rather than an empty
        // list.
        if (this.columns.size() <= 0) {
            return;
        }
        final ColumnList list = new ColumnList(this.columns);
        this.observer.setColumns(list);
    }

    @Override
    public void startElement(final String localname, final Attributes attributes, final OOXMLParser ooxmlParser) throws OOXMLException {
        super.startElement(localname, attributes, ooxmlParser);
        final OOXMLIntegerValue intlValue = new OOXMLIntegerValue();
        // Attribute names are the prefix of the namespace with id -1 plus the local name, looked
        // up by qualified name, whereas col attributes go through getAttribute.
        final String prefix = ooxmlParser.findNamespaceById(-1).getPrefix();
        String value = attributes.getValue(prefix + "space");
        if (value != null) {
            intlValue.setFromString(value);
            this.observer.setSpacing(intlValue.getValue());
        }
        value = attributes.getValue(prefix + "num");
        if (value != null) {
            intlValue.setFromString(value);
            this.observer.setColumnCount(intlValue.getValue());
        }
        value = attributes.getValue(prefix + "sep");
        if (value != null) {
            // sep is parsed through a BooleanProperty instance and equalWidth through the static
            // parseBoolean; in both cases the observer hears only of attributes that are present.
            final BooleanProperty valueOf = new BooleanProperty();
            valueOf.setFromString(value);
            this.observer.setSeparator(valueOf.getValue());
        }
        value = attributes.getValue(prefix + "equalWidth");
        if (value != null) {
            final boolean b = BooleanProperty.parseBoolean(value);
            this.observer.setEqualWidth(b);
        }
        this.columns = new ArrayList<Size2>();
    }

    public interface ColumnsObserver
    {
        void setColumnCount(final int count);

        void setSeparator(final boolean separator);

        void setSpacing(final int spacing);

        void setColumns(final ColumnList columns);

        void setEqualWidth(final boolean equalWidth);
    }
}
