/*
 * Turns the tab children of a tabs element into IndexedTriple(alignment, position, leader) entries
 * and, when the element closes, hands them as one TabProperties to the consumer. beginElement
 * starts a fresh list, so each tabs element is reported separately, even one with no entries.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.props.IndexedTriple;
import com.lanrobex.sdk.word.demo.office.word.props.TabProperties;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TabsHandler extends ElementHandler
{
    protected ArrayList<IndexedTriple> tabElements;

    /**
     * Only weakly held; endElement calls get() without a check, so the consumer must stay
     * reachable until the tabs element ends.
     */
    protected WeakReference<TabConsumer> tabConsumer;

    public interface TabConsumer
    {
        void accept( TabProperties tb );
    }

    public TabsHandler(TabConsumer consumer )
    {
        super("tabs");
        assert(consumer != null);
        this.tabConsumer = new WeakReference<TabsHandler.TabConsumer>(consumer);
    }

    @Override
    public void startChildElement( OOXMLParser parser, String string, Attributes atts) throws SAXException
    {
        String name = getLocalName(string, parser);
        if (name.compareTo("tab") == 0)
        {
            String val = getAttribute(atts, "val", parser);
            String posStr = getAttribute(atts, "pos", parser);
            // A tab missing val or pos adds no entry.
            if(val != null && posStr != null){
                //if leader="none"|"dot"|"hyphen"|"underscore"|"heavy"|"middleDot"
                int leader = 0;
                // Leader codes: none 1, dot 2, hyphen 3, underscore 4, heavy 5, middleDot 6; an
                // absent or unlisted leader stays 0.
                String sLeader = getAttribute(atts,"leader", parser);
                if(sLeader!= null){
                    if(sLeader.compareTo("none") == 0)
                        leader = 1;
                    if(sLeader.compareTo("dot") == 0)
                        leader = 2;
                    if(sLeader.compareTo("hyphen") == 0)
                        leader = 3;
                    if(sLeader.compareTo("underscore") == 0)
                        leader = 4;
                    if(sLeader.compareTo("heavy") == 0)
                        leader = 5;
                    if(sLeader.compareTo("middleDot") == 0)
                        leader = 6;
                }
                
                // Integer.decode also reads hex (0x or #) and leading-zero octal forms, and throws
                // NumberFormatException on non-numeric text.
                int position = Integer.decode(posStr);
                // Alignment: clear and any unlisted val both give 0. Example: val=center pos=720
                // leader=dot yields IndexedTriple(2, 720, 2).
                int alignment = 0;
                if(val.compareTo("clear") == 0)
                    alignment = 0;
                if(val.compareTo("left") == 0)
                    alignment = 1;
                if(val.compareTo("center") == 0)
                    alignment = 2;
                if(val.compareTo("right") == 0)
                    alignment = 3;
                if(val.compareTo("decimal") == 0)
                    alignment = 4;
                if(val.compareTo("bar") == 0)
                    alignment = 5;
                if(val.compareTo("num") == 0)
                    alignment = 6;
                IndexedTriple triple = new IndexedTriple(alignment, position, leader);
                tabElements.add(triple);
                // The tab element's own content is skipped once its attributes are recorded.
                parser.installSkipHandler();
            }
        }
    }

    @Override
    protected void endElement(OOXMLParser parser) throws OOXMLException
    {
        super.endElement(parser);
        // The list built since beginElement goes to TabProperties as it is.
        TabProperties newTabs = new TabProperties(tabElements);
        TabConsumer consumer = tabConsumer.get();
        consumer.accept(newTabs);
    }

    @Override
    public void beginElement(String name, Attributes atts, OOXMLParser parser) throws OOXMLException
    {
        super.beginElement(name, atts, parser);
        // Initialize these:
        tabElements = new ArrayList<IndexedTriple>();
    }
}
