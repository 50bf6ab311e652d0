/*
 * Gathers the table-level properties of a tblPrEx element, or of an element named by a subclass,
 * into one DocumentDefaults under fixed integer keys. Each child element is routed through the
 * descriptors to a handler that calls back either this object or one of three small observers,
 * each writing its own key. beginElement creates the DocumentDefaults, callbacks fill it and
 * endElement passes it to the consumer, so all callbacks must come between beginElement and
 * endElement.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.GenericHandler;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.word.props.BorderProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ColorProperty;
import com.lanrobex.sdk.word.demo.office.word.props.DocumentDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.WidthValue;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class TblPrExHandler
    extends SequenceElement
    implements ShadingHandler.ShadingObserver,
               TblLayoutHandler.TblLayoutObserver,
               WidthHandler.WidthObserver,
               BorderHandler.BorderObserver,
               JustificationHandler.JustificationObserver
{
    public interface TblPrExConsumer
    {
        void accept(DocumentDefaults tp);
    };

    /**
     * Weakly held; endElement calls get() unchecked, so the consumer must outlive the element.
     */
    protected WeakReference<TblPrExConsumer> consumer;
    protected WeakReference<DocumentHandler> docRef;

    /**
     * Replaced by beginElement for every element, so properties never carry over between tables.
     */
    protected DocumentDefaults tableProps;

    /**
     * WidthHandler reports through the single setWidth method, which this class already uses for
     * tblW, so spacing, indent and margins each need their own observer object to land under
     * distinct keys; the second argument is ignored here.
     */
    static class CellSpacingObserver extends GenericHandler<TblPrExHandler>
        implements WidthHandler.WidthObserver
    {
        public CellSpacingObserver( TblPrExHandler handler )
        {
            super( handler );
        }

        public void setWidth(WidthValue value, String unit)
        {
            owner.get().tableProps.setProperty(
                    1001,
                    value);
        }
    }

    static class IndentObserver extends GenericHandler<TblPrExHandler>
                                implements WidthHandler.WidthObserver
    {
        public IndentObserver( TblPrExHandler handler )
        {
            super( handler );
        }

        public void setWidth(WidthValue value, String unit)
        {
            owner.get().tableProps.setProperty(
                    1002,
                    value);
        }
    }

    /**
     * Here the second setWidth argument is read as the side: top, bottom, left and right map to
     * 1003 to 1006 in that order, and any other string throws AssertionError, which fires whether
     * or not assertions are enabled.
     */
    static class CellMarginObserver extends GenericHandler<TblPrExHandler>
                                    implements WidthHandler.WidthObserver
    {
        public CellMarginObserver( TblPrExHandler handler )
        {
            super( handler );
        }

        public void setWidth(WidthValue value, String side)
        {
            if (side.compareTo("top") == 0)
            {
                owner.get().tableProps.setProperty(
                        1003,
                        value);
            }
            else if (side.compareTo("bottom") == 0)
            {
                owner.get().tableProps.setProperty(
                        1004,
                        value);
            }
            else if (side.compareTo("left") == 0)
            {
                owner.get().tableProps.setProperty(
                        1005,
                        value);
            }
            else if (side.compareTo("right") == 0)
            {
                owner.get().tableProps.setProperty(
                        1006,
                        value);
            }
            else
            {
                throw new AssertionError();
            }
        }
    }

    protected CellSpacingObserver cellSpacingObserver;
    protected IndentObserver indentObserver;
    protected CellMarginObserver cellMarginObserver;

    public TblPrExHandler(TblPrExConsumer c, DocumentHandler doc)
    {
        // Java requires this(...) first, so the check runs after construction, and only with
        // assertions enabled.
        this("tblPrEx", c, doc);
        assert(c != null);
    }

    public TblPrExHandler(String element, TblPrExConsumer c, DocumentHandler doc)
    {
        super(element);
        // With a null consumer no observers or descriptors are built.
        if ( c != null )
        {
            this.consumer = new WeakReference<TblPrExHandler.TblPrExConsumer>(c);

            if ( doc != null )
                docRef = new WeakReference<DocumentHandler>(doc);

            cellSpacingObserver = new CellSpacingObserver( this );
            indentObserver = new IndentObserver( this );
            cellMarginObserver = new CellMarginObserver( this );

            // tblBorders and shd get the document's getHeaderFooter result as their ThemeStore, so
            // doc must be non-null whenever c is; tblCellMar reuses one observer for all four
            // sides.
            descriptors = new ChildDescriptor[] {
                new ElementDescriptor("tblW", new WidthHandler(this)),
                new ElementDescriptor("jc", new JustificationHandler(this)),
                new ElementDescriptor("tblCellSpacing", new WidthHandler( cellSpacingObserver ) ),
                new ElementDescriptor("tblInd", new WidthHandler( indentObserver ) ),
                new ElementDescriptor("tblBorders", new TableBordersHandler(this, docRef.get().getHeaderFooter())),
                new ElementDescriptor("shd", new ShadingHandler(this, docRef.get().getHeaderFooter())),
                new ElementDescriptor("tblLayout", new TblLayoutHandler(this)),
                new ElementDescriptor("tblCellMar", new TableCellMarHandler(cellMarginObserver, "tblCellMar")),
            };
        }
    }

    @Override
    protected void endElement(OOXMLParser parser) throws OOXMLException
    {
        // Hands over the DocumentDefaults instance built since beginElement; when this is a
        // table's tblPr, the consumer is TableHandler.accept.
        TblPrExConsumer c = consumer.get();
        c.accept(tableProps);
    }

    public void acceptBorder(String side, BorderProperty value)
    {
        // Side names map to keys: top 1007, bottom 1008, left 1009, right 1010, insideH 1011,
        // insideV 1012; an unlisted side sets nothing. Only one branch can match a given string,
        // so the mixed if and else-if chain acts as a single lookup.
        int key;
        if (side.compareTo("top") == 0)
        {
            key = 1007;
            tableProps.setProperty(key, value);
        }
        else if (side.compareTo("bottom") == 0)
        {
            key = 1008;
            tableProps.setProperty(key, value);
        }

        if (side.compareTo("left") == 0)
        {
            key = 1009;
            tableProps.setProperty(key, value);
        }
        if (side.compareTo("right") == 0)
        {
            key = 1010;
            tableProps.setProperty(key, value);
        }
        if (side.compareTo("insideH") == 0)
        {
            key = 1011;
            tableProps.setProperty(key, value);
        }
        if (side.compareTo("insideV") == 0)
        {
            key = 1012;
            tableProps.setProperty(key, value);
        }
    }

    public void setJustification(IntProperty value)
    {
        tableProps.setProperty(
                1013,
                value);
    }

    /**
     * Called for tblW; the unit argument does not affect key 1000.
     */
    public void setWidth(WidthValue value, String unit)
    {
        tableProps.setProperty(
                1000,
                value);
    }

    public void setColor(ColorProperty value)
    {
        tableProps.setProperty(
                1014,
                value);
    }

    public void setBackgroundColor(ColorProperty value)
    {
        tableProps.setProperty(
                1015,
                value);
    }

    public void setLayout(IntProperty value)
    {
        tableProps.setProperty(
                1016,
                value);
    }

    public void setPattern(IntProperty value)
    {
        tableProps.setProperty(
                1018,
                value);
    }

    @Override
    public void beginElement(String name, Attributes attrs, OOXMLParser parser) throws OOXMLException
    {
        super.beginElement(name, attrs, parser);
        // A new map per element means a repeated tblPrEx or a second table starts empty.
        tableProps = new DocumentDefaults();
    }
}
