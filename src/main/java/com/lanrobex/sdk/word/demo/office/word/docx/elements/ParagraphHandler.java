/*
 * Handles a p element by routing its child elements through replaceable start and end handlers.
 * When the paragraph ends, it emits a newline and then closes the span, the paragraph and, if
 * needed, the section through the document's EditActions. On each paragraph start, the start
 * handler is reset to ParagraphPropertiesStartHandler. That handler sends pPr to a
 * ParagraphPropertiesHandler and sends every other child to ParagraphChildStartHandler.
 * ParagraphChildStartHandler tries runs and wrapper elements first, then bookmarks and comment
 * ranges, then fldSimple and hyperlink, and skips anything else. Properties reported by pPr are
 * held in fields until endElement applies them.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.ContainerHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.EndElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.StartElementHandler;
import com.lanrobex.sdk.word.demo.office.word.document.EditActions;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements.RunHandler;
import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ParagraphHandler extends ContainerHandler implements ParagraphPropertiesHandler.PropertiesObserver {
    /**
     * Handles every child start other than pPr. It also becomes the start handler again once an
     * sdt reaches its sdtContent.
     */
    protected ParagraphChildStartHandler generalHandler;
    /**
     * Installed after an sdt start, so that only the sdtContent child is entered and the other sdt
     * children are skipped.
     */
    protected StartElementHandler sdtContentHandler;
    /**
     * Receives field, hyperlink, bookmark and paragraph output. Every use goes through get().
     */
    protected WeakReference<DocumentHandler> document;
    protected EndElementHandler customXmlHandler;
    protected EndElementHandler deleteHandler;
    protected EndElementHandler simpleFieldEndHandler;
    protected HyperlinkEndListener hyperlinkEndHandler;
    /**
     * The wrapper end handlers (ins, del, moveTo, smartTag, customXml, sdtContent, sdt) are
     * NamedChildHandler instances created once in the constructor and reused for every occurrence
     * of their element.
     */
    protected EndElementHandler insertHandler;
    protected EndElementHandler moveToHandler;
    protected EndElementHandler sdtContentEndHandler;
    protected EndElementHandler sdtEndHandler;
    protected EndElementHandler smartTagHandler;
    /**
     * Created lazily on the first pPr and set to null at each paragraph start, so each paragraph
     * gets a new ParagraphPropertiesHandler.
     */
    protected ParagraphPropertiesHandler pPrHandler;
    /**
     * A single RunHandler, created in the constructor, is reused for every run in every paragraph.
     */
    protected RunHandler runHandler;
    /**
     * These three fields are set by onPropertiesComplete, reset to null at each paragraph start
     * and read in endElement. A null value means pPr never reported that kind of property for this
     * paragraph.
     */
    protected ParagraphDefaults paragraphProperties;
    protected CharacterDefaults spanProperties;
    protected SectionDefaults sectionProperties;


    /**
     * Pushed when fldSimple starts. On the matching end tag it pops itself and ends the field in
     * the document. An end tag with any other local name reaching it raises OOXMLException.
     */
    static class SimpleFieldEndListener implements EndElementHandler {
        WeakReference<ParagraphHandler> paragraphRef;
        public SimpleFieldEndListener(ParagraphHandler paramDocxParagraphHandler) {
            this.paragraphRef = new WeakReference<>(paramDocxParagraphHandler);
        }
        public void end(OOXMLParser paramOOXMLStreamReader, String paramString) throws SAXException {
            ParagraphHandler owner = paragraphRef.get();
            if(owner.getLocalName(paramString, paramOOXMLStreamReader).compareTo("fldSimple") == 0) {
                // The pop comes before endField, so that the next end tag goes to the handler
                // underneath.
                owner.endHandlers.pop();
                owner.document.get().endField();
                return;
            }
            throw new OOXMLException();
        }
    }

    /**
     * Pushed by handleHyperlink. On the hyperlink end tag it pops itself and calls endHyperlink.
     * Any other local name raises OOXMLException.
     */
    static class HyperlinkEndListener implements EndElementHandler {
        WeakReference<ParagraphHandler> paragraphRef;
        public HyperlinkEndListener(ParagraphHandler paramDocxParagraphHandler)  {
            this.paragraphRef = new WeakReference<>(paramDocxParagraphHandler);
        }
        public void end(OOXMLParser paramOOXMLStreamReader, String paramString) throws SAXException {
            ParagraphHandler owner = paragraphRef.get();
            if(owner.getLocalName(paramString, paramOOXMLStreamReader).compareTo("hyperlink") == 0) {
                owner.endHandlers.pop();
                owner.document.get().endHyperlink();
                return;
            }
            throw new OOXMLException();
        }
    }

    /**
     * The initial start handler for each paragraph. It splits pPr off to the properties handler
     * and passes every other element to generalHandler.
     */
    static class ParagraphPropertiesStartHandler implements StartElementHandler {
        WeakReference<ParagraphHandler> paragraphRef;
        public ParagraphPropertiesStartHandler(ParagraphHandler paramDocxParagraphHandler)  {
            this.paragraphRef = new WeakReference<>(paramDocxParagraphHandler);
        }

        public void start(OOXMLParser paramOOXMLStreamReader, String paramString, Attributes paramAttributes) throws SAXException {
            ParagraphHandler owner = paragraphRef.get();
            if(owner.getLocalName(paramString, paramOOXMLStreamReader).compareTo("pPr") == 0) {
                // A second pPr in the same paragraph reuses the handler made by the first, because
                // only startElement clears it.
                if(owner.pPrHandler == null) {
                    owner.pPrHandler = new ParagraphPropertiesHandler(owner, owner.document.get());
                }
                owner.startChildHandler(owner.pPrHandler, paramOOXMLStreamReader, paramString, paramAttributes);
            } else {
                owner.generalHandler.start(paramOOXMLStreamReader, paramString, paramAttributes);
            }
        }
    }

    /**
     * Tries handleKnownElement and then handleBookmarkElement through dispatchStartElement. Only
     * when neither claims the element does handleFieldElement run, which handles fldSimple or
     * hyperlink or else installs the parser's skip handler.
     */
    static class ParagraphChildStartHandler implements StartElementHandler {
        WeakReference<ParagraphHandler> paragraphRef;
        public ParagraphChildStartHandler(ParagraphHandler paramDocxParagraphHandler)  {
            this.paragraphRef = new WeakReference<>(paramDocxParagraphHandler);
        }
        public void start(OOXMLParser paramOOXMLStreamReader, String paramString, Attributes paramAttributes) throws SAXException {
            if (paragraphRef.get().dispatchStartElement(paramOOXMLStreamReader, paramString, paramAttributes))
                return;
            paragraphRef.get().handleFieldElement(paramOOXMLStreamReader, paramString, paramAttributes);
        }
    }


    /**
     * Active between an sdt start and its sdtContent child. On sdtContent it pushes the matching
     * end handler and restores generalHandler, so the content is parsed as ordinary paragraph
     * children.
     */
    static class SdtContentStartHandler implements StartElementHandler {
        WeakReference<ParagraphHandler> paragraphRef;
        public SdtContentStartHandler(ParagraphHandler paramDocxParagraphHandler)  {
            this.paragraphRef = new WeakReference<>(paramDocxParagraphHandler);
        }
        public void start(OOXMLParser paramOOXMLStreamReader, String paramString, Attributes paramAttributes) throws SAXException {
            ParagraphHandler owner = paragraphRef.get();
            if(owner.getLocalName(paramString, paramOOXMLStreamReader).compareTo("sdtContent") == 0) {
                owner.pushEndHandler(owner.sdtContentEndHandler);
                owner.setStartHandler(owner.generalHandler);
            } else {
                // Any sdt child other than sdtContent is skipped, and this handler stays installed
                // for the next sibling.
                paramOOXMLStreamReader.installSkipHandler();
            }
        }
    }

    /**
     * All helper handlers are built here once and shared across paragraphs. The nested listeners
     * keep only a weak reference back to this handler.
     */
    public ParagraphHandler(DocumentHandler paramIDocxDocument) {
        super("p");
        this.document = new WeakReference<>(paramIDocxDocument);
        this.insertHandler = new ContainerHandler.NamedChildHandler(this, "ins");
        this.deleteHandler = new ContainerHandler.NamedChildHandler(this, "del");
        this.moveToHandler = new ContainerHandler.NamedChildHandler(this, "moveTo");
        this.smartTagHandler = new ContainerHandler.NamedChildHandler(this, "smartTag");
        this.customXmlHandler = new ContainerHandler.NamedChildHandler(this, "customXml");
        this.sdtContentEndHandler = new ContainerHandler.NamedChildHandler(this, "sdtContent");
        this.sdtEndHandler = new ContainerHandler.NamedChildHandler(this, "sdt");
        this.simpleFieldEndHandler = new SimpleFieldEndListener(this);
        this.sdtContentHandler = new SdtContentStartHandler(this);
        this.generalHandler = new ParagraphChildStartHandler(this);
        this.hyperlinkEndHandler = new HyperlinkEndListener(this);
        this.runHandler = new RunHandler(paramIDocxDocument);
    }

    /**
     * Returns true when the element was consumed. False tells ParagraphChildStartHandler to fall
     * through to handleFieldElement.
     */
    boolean dispatchStartElement(OOXMLParser paramOOXMLStreamReader,  String paramString,  Attributes paramAttributes) throws SAXException {
        if (!handleKnownElement(paramOOXMLStreamReader, paramString, paramAttributes)) {
            return handleBookmarkElement(paramOOXMLStreamReader, paramString, paramAttributes);
        }
        return true;
    }

    /**
     * A run starts the shared RunHandler as a child. Wrapper elements only push their end handler
     * and leave the start handler in place, so a run inside ins, for example, comes back through
     * this method as if it were a direct child. An sdt also swaps in sdtContentHandler, so its
     * properties are skipped and its content is entered.
     */
    public boolean handleKnownElement(OOXMLParser paramOOXMLStreamReader,  String paramString,  Attributes paramAttributes) throws SAXException {
        String str = getLocalName(paramString, paramOOXMLStreamReader);
        if (str.compareTo("r") == 0) {
            startChildHandler(this.runHandler, paramOOXMLStreamReader, paramString, paramAttributes);
        } else if (str.compareTo("ins") == 0) {
            pushEndHandler(this.insertHandler);
        	return true;
        } else if (str.compareTo("del") == 0) {
            pushEndHandler(this.deleteHandler);
        	return true;
        } else if (str.compareTo("moveTo") == 0) {
            pushEndHandler(this.moveToHandler);
        	return true;
        } else if (str.compareTo("smartTag") == 0) {
            pushEndHandler(this.smartTagHandler);
        	return true;
        } else if (str.compareTo("customXml") == 0) {
            pushEndHandler(this.customXmlHandler);
        	return true;
        } else if (str.compareTo("sdt") == 0) {
            pushEndHandler(this.sdtEndHandler);
            setStartHandler(this.sdtContentHandler);
        	return true;
        } else {
        	return false;
        }

        // Reached only from the r branch. Every other branch returns on its own.
        return true;
    }

    /**
     * The end handler is pushed before the attributes are read. The id is looked up by prefixed
     * qualified name, the anchor through getAttribute, and either may be null when passed to
     * setProperty.
     */
    void handleHyperlink(OOXMLParser paramOOXMLStreamReader,  String paramString,  Attributes paramAttributes) throws SAXException {
        pushEndHandler(this.hyperlinkEndHandler);
        // The id key is the prefix of the namespace returned for -200 joined to "id". The anchor
        // is resolved by getAttribute instead.
        String prefix = paramOOXMLStreamReader.findNamespaceById(-200).getPrefix();
        String id = paramAttributes.getValue(prefix + "id");
        String anchor = getAttribute(paramAttributes, "anchor", paramOOXMLStreamReader);
        // For example, a link that has only an anchor passes a null id.
        document.get().setProperty(id, anchor);
    }

    /**
     * fldSimple becomes a startField, an optional instruction and a separateField, all at once.
     * The field stays open until SimpleFieldEndListener sees the closing tag, so the runs inside
     * fldSimple are emitted after the separator.
     */
    void handleFieldElement(OOXMLParser paramOOXMLStreamReader,  String paramString,  Attributes paramAttributes) throws SAXException {
        String str = getLocalName(paramString, paramOOXMLStreamReader);
        if ( str.compareTo("fldSimple") == 0) {
            String instr = getAttribute(paramAttributes, "instr", paramOOXMLStreamReader);
            document.get().startField();
            // A missing instr still starts and separates the field, but with no instruction text.
            if ( instr != null) {
                document.get().appendFieldInstruction(instr);
            }
            document.get().separateField();
            // Pushed only after the document calls, so the listener's endField always pairs with a
            // field that is already open.
            pushEndHandler(this.simpleFieldEndHandler);
        } else if ( str.compareTo("hyperlink") == 0) {
            handleHyperlink(paramOOXMLStreamReader, paramString, paramAttributes);
        } else {
            paramOOXMLStreamReader.installSkipHandler();
        }
    }

    /**
     * A new handler instance is created for each bookmark or comment-range element, unlike the
     * shared run handler. bool records whether any name matched, so a null handler is never
     * started.
     */
    boolean handleBookmarkElement(OOXMLParser paramOOXMLStreamReader,  String paramString,  Attributes paramAttributes) throws SAXException {
        String str = getLocalName(paramString, paramOOXMLStreamReader);
        boolean bool = false;
        ChildHandler localElementHandler = null;
        if (str.compareTo("bookmarkStart") == 0) {
            localElementHandler = new BookmarkStartHandler(document.get());
            bool = true;
        } else if (str.compareTo("bookmarkEnd") == 0) {
            localElementHandler = new BookmarkEndHandler(document.get());
            bool = true;
        }  else if (str.compareTo("commentRangeStart") == 0) {
            localElementHandler = new CommentRangeStartHandler(document.get());
            bool = true;
        } else if (str.compareTo("commentRangeEnd") == 0) {
            localElementHandler = new CommentRangeEndHandler(document.get());
            bool = true;
        }

        if (bool) {
            startChildHandler(localElementHandler, paramOOXMLStreamReader, paramString, paramAttributes);
        }
        return bool;
    }

    // When boolean span property 131 is set, the paragraph end is not emitted.
    protected boolean isSpanFlagSet() {
        if(spanProperties != null) {
            // The cast requires property 131 to be stored as a BooleanProperty. An absent property
            // counts as not set.
            BooleanProperty localBooleanProperty = (BooleanProperty) spanProperties.getProperty(131);
            if (localBooleanProperty == null) {
                return false;
            }
            boolean bool = localBooleanProperty.getBoolean();
            return bool;
        }
        return false;
    }

    /**
     * Called when pPr completes. Paragraph, run and section properties are held until the
     * paragraph ends, so that paragraphs written in between (the notice before the first text)
     * do not take them; run and section properties may be null.
     */
    public void onPropertiesComplete(ParagraphDefaults paramParagraphProperties, CharacterDefaults paramSpanProperties,
            SectionDefaults paramSectionProperties) throws OOXMLException {
        paragraphProperties = paramParagraphProperties;
        spanProperties = paramSpanProperties;
        sectionProperties = paramSectionProperties;
    }

    /**
     * Order matters: the newline is inserted and span properties applied before endSpan, then
     * paragraph properties before endParagraph, then section properties before endSection. A
     * paragraph without section properties ends only the span and the paragraph. When the span
     * flag is set, nothing is emitted, not even the newline or the span end.
     */
    @Override
    public void endElement(OOXMLParser paramOOXMLStreamReader) throws OOXMLException {
        // Every call below goes to this EditActions object, obtained from the document through
        // getSectionProps.
        EditActions localIDocxEditActions = document.get().getSectionProps();
        if (isSpanFlagSet()) {
            return;
        }

        localIDocxEditActions.insertText("\n");

        // Span properties are applied after the newline is inserted, so the paragraph mark takes
        // them as well.
        if (spanProperties != null) {
            localIDocxEditActions.applySpanProperties(spanProperties);
        }

        localIDocxEditActions.endSpan();
        if (paragraphProperties != null) {
            localIDocxEditActions.applyParagraphProperties(paragraphProperties);
        }
        localIDocxEditActions.endParagraph();

        // A paragraph whose pPr carried section properties closes the section right after itself.
        if (sectionProperties == null) {
            return;
        }

        localIDocxEditActions.applySectionProperties(sectionProperties);
        localIDocxEditActions.endSection();
    }


    /**
     * Resets per-paragraph state, so nothing carries over from the previous paragraph. A new pPr
     * handler will be created, the start handler returns to pPr routing, and the held properties
     * are cleared before any child is read.
     */
    @Override
    public void startElement(String paramString,  Attributes paramAttributes, OOXMLParser paramOOXMLStreamReader) throws OOXMLException {
        super.startElement(paramString, paramAttributes, paramOOXMLStreamReader);
        this.pPrHandler = null;
        this.startHandler = new ParagraphPropertiesStartHandler(this);
        paragraphProperties = null;
        spanProperties = null;
        sectionProperties = null;
    }
}
