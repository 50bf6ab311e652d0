/*
 * Parses a tbl element by passing each child start to whichever handler startHandler currently
 * holds. Rows go to TableRowHandler, and tblPr goes to TblPrHandler with this object as its
 * consumer, so the finished table properties return through accept and go on to the document's
 * setSection. The two flags and startHandler are per-table state that beginElement resets, and
 * every step dereferences the weak DocumentHandler reference.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ContainerHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.StartElementHandler;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.GenericHandler;
import com.lanrobex.sdk.word.demo.office.word.props.DocumentDefaults;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses tbl as a small state machine. startHandler starts at TableStartHandler, then moves to
 * TableBodyHandler, which needs tblPr first. After that it moves to SdtHandler for rows, sdt and
 * customXml wrappers, and bookmarks.
 */
public class TableHandler extends ContainerHandler
    implements TblPrExHandler.TblPrExConsumer
{
    /**
     * Null when the constructor got no document; every method calls get() on it without a check,
     * so a table needs a non-null DocumentHandler that stays reachable during parsing.
     */
    protected WeakReference<DocumentHandler> docRef;

    /**
     * Enforces order inside the table: tblPr must be the first non-bookmark child, and tblGrid is
     * accepted once, only while this state is still current after tblPr. The first other element
     * hands control to SdtHandler for the rest of the table.
     */
    static class TableBodyHandler extends GenericHandler<TableHandler>
        implements StartElementHandler
    {
        public TableBodyHandler( TableHandler handler )
        {
            super( handler );
        }

        public void start(OOXMLParser parser, 
                                   String logicalName,
                                   Attributes atts) throws SAXException
        {
            TableHandler owner = this.owner.get();

            String localName = owner.getLocalName(logicalName, parser);
            // Example: tblPr, tblGrid, tr gives props, then grid, then the tr switches to
            // SdtHandler; with tblPr, bookmarkStart, tblGrid the bookmark switches states first,
            // so the tblGrid reaches handleBookmark and is skipped.
            if(!owner.propsParsed && localName.compareTo("tblPr") == 0) {
                owner.propsParsed = true;
                owner.startChildHandler(new TblPrHandler(owner, owner.docRef.get()),
                        parser, logicalName, atts);
            }
            else if (owner.propsParsed && !owner.gridParsed &&
                       localName.compareTo("tblGrid") == 0) {
                owner.gridParsed = true;
                owner.startChildHandler(new TableGridHandler(), parser, logicalName, atts);
            }
            else if (!owner.propsParsed) {
                // Anything before tblPr, such as a tr or tblGrid, aborts the table with
                // OOXMLException.
                throw new OOXMLException();
            }
            else {
                // The switch lasts for the rest of this table and the current element is forwarded
                // rather than dropped; a second tblPr also lands here.
                owner.startHandler = new SdtHandler(owner);
                owner.startHandler.start(parser, 
                                         logicalName, 
                                         atts);
            }
        }
    }

    /**
     * State used for an sdt's children: only sdtContent is parsed, and it pushes SdtHandler again
     * so that rows nested as sdt, sdtContent, tr reach the tr branch; sdtPr and any other sibling
     * are skipped.
     */
    static class SdtContentHandler extends GenericHandler<TableHandler>
        implements StartElementHandler
    {
        public SdtContentHandler( TableHandler handler )
        {
            super( handler );
        }

        public void start(OOXMLParser parser,
        		                   String logicalName,
        		                   Attributes atts) throws SAXException
        {
            TableHandler owner = this.owner.get();

            String localName = owner.getLocalName(logicalName, parser);
            if(localName.compareTo("sdtContent") == 0)
            {
                owner.pushState(new SdtHandler(owner));
                ContainerHandler.NamedContentHandler sdtContentHandler = 
                        new ContainerHandler.NamedContentHandler(owner, "sdtContent");

                owner.pushState(sdtContentHandler);
            }
            else{
                parser.installSkipHandler();
            }
        }
    }

    /**
     * A tr starts a row handler. customXml and sdt push wrappers whose children come back through
     * these same states. Any other element goes to handleBookmark.
     */
    static class SdtHandler extends GenericHandler<TableHandler>
                           implements StartElementHandler
    {
        public SdtHandler(TableHandler handler)
        {
            super(handler);
        }

        public void start(OOXMLParser parser,
        		                   String logicalName,
        		                   Attributes atts) throws SAXException
        {
            TableHandler owner = this.owner.get();
            String localName = owner.getLocalName(logicalName, parser);
            if(localName.compareTo("tr") == 0)
            {
                owner.startChildHandler(
                    new TableRowHandler( 
                        owner.docRef.get() ),
                    parser,
                    logicalName,
                    atts);
            }
            else{
                if(localName.compareTo("customXml") == 0)
                {
                    // customXml gets only a named wrapper and no extra state, unlike sdt, which
                    // also needs SdtContentHandler to pass sdtContent on and skip its other
                    // children.
                    ContainerHandler.NamedChildHandler handler = new ContainerHandler.NamedChildHandler(
                            owner, "customXml");

                    owner.pushState(handler);
                    return;
                }

                if(localName.compareTo("sdt") == 0)
                {
                    owner.pushState(new SdtContentHandler(owner));

                    ContainerHandler.NamedContentHandler sdtContentHandler = 
                            new ContainerHandler.NamedContentHandler(
                                owner, "sdt");

                    owner.pushState(sdtContentHandler);
                    return;
                }

                // Bookmarks start child handlers; any other element, including a late tblPr or
                // tblGrid, is skipped.
                owner.handleBookmark(parser, logicalName, atts);
            }
        }
    }

    static class TableStartHandler extends GenericHandler<TableHandler>
                                   implements StartElementHandler
    {
        public TableStartHandler( TableHandler handler )
        {
            super( handler );
        }

        public void start(OOXMLParser parser, 
                                   String logicalName,
                                   Attributes atts) throws SAXException
        {
            TableHandler owner = this.owner.get();
            // Returns early only for bookmarks. Every other element advances the state and is
            // forwarded to TableBodyHandler.
            if(owner.tryHandleBookmark(parser, logicalName, atts))
                return;
            // Example: tblPr as the first child leaves tryHandleBookmark without a skip handler
            // and reaches TableBodyHandler's tblPr branch; a tr first gets a skip handler and then
            // the OOXMLException.
            owner.startHandler = new TableBodyHandler(owner);
            owner.startHandler.start(parser, logicalName, atts);
        }
    }

    /**
     * One instance is reused for each table, because beginElement resets startHandler to it.
     */
    protected TableStartHandler startState = new TableStartHandler( this );

    /**
     * Set once per table by TableBodyHandler; both must be cleared in beginElement, or a second
     * table parsed by this instance would have its tblPr skipped through SdtHandler.
     */
    protected boolean gridParsed;
    protected boolean propsParsed;

    public TableHandler(DocumentHandler doc)
    {
        super("tbl");
        if ( doc != null )
            docRef = new WeakReference<DocumentHandler>(doc);
    }

    /**
     * Returns true only when bookmarkStart or bookmarkEnd was handed to a child handler. For any
     * other name than tblPr or tblGrid, a skip handler is installed before returning false.
     */
    public boolean tryHandleBookmark(OOXMLParser parser, 
                                     String logicalName,
                                     Attributes atts) throws SAXException
    {
        String localName = getLocalName(logicalName, parser);
        if(localName.compareTo("bookmarkStart") == 0)
        {
            BookmarkStartHandler start = 
                    new BookmarkStartHandler( docRef.get() );
            startChildHandler(start, parser, logicalName, atts);
            return true;
        }
        else if(localName.compareTo("bookmarkEnd") == 0) {
            BookmarkEndHandler end = new BookmarkEndHandler(docRef.get());
            startChildHandler(end, parser, logicalName, atts);
            return true;
        }
        
        // tblPr and tblGrid are exempt because TableBodyHandler starts child handlers for them
        // right after this returns false; any other element is already marked for skipping when it
        // gets there.
        if(localName.compareTo("tblPr") != 0 && localName.compareTo("tblGrid") != 0)
        {
            parser.installSkipHandler();
        }
        
        return false;
    }

    /**
     * Same bookmark dispatch as tryHandleBookmark, but without exemptions or a result: every other
     * element, tblPr and tblGrid included, is skipped. SdtHandler calls it once the body state is
     * left.
     */
    public void handleBookmark(OOXMLParser parser, 
                               String logicalName,
                               Attributes atts) throws SAXException
    {
        String localName = getLocalName(logicalName, parser);
        if(localName.compareTo("bookmarkStart") == 0)
        {
            BookmarkStartHandler start = 
                    new BookmarkStartHandler( docRef.get() );
            startChildHandler(start, parser, logicalName, atts);
        }
        else if(localName.compareTo("bookmarkEnd") == 0)
        {
            BookmarkEndHandler end = 
                    new BookmarkEndHandler( docRef.get() );
            startChildHandler(end, parser, logicalName, atts);
        }
        else {
            parser.installSkipHandler();
        }
    }

    @Override
    public void endElement(OOXMLParser parser) throws OOXMLException
    {
        docRef.get().endRun();
    }

    /**
     * Consumer callback from the TblPrHandler started in TableBodyHandler: the properties
     * collected from tblPr arrive here when tblPr ends and are passed to setSection.
     */
    public void accept(DocumentDefaults properties)
    {
        docRef.get().setSection(properties);
    }

    @Override
    public void beginElement(String name, Attributes atts, OOXMLParser parser)
        throws OOXMLException
    {
        // The base class runs first, then the document's endDocument, then the reset; restoring
        // startState matters because the previous table left SdtHandler installed, and the first
        // child is dispatched through startHandler.
        super.beginElement(name, atts, parser);

        docRef.get().endDocument();

        // Reset parse state:
        startHandler = startState;
        gridParsed = false;
        propsParsed = false;
    }
}
