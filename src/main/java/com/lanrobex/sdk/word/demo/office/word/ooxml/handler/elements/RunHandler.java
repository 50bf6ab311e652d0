/*
 * Feeds the content of one r element into the document's EditActions as styled spans. startElement
 * fetches the EditActions and builds the child handler table on first use. rPr goes to a
 * RunPropertiesHandler, whose result comes back through setSpanProperties; other children are
 * routed by name to handlers that call back into this class. Plain text and tabs collect in an
 * open span counted by charCount, which flushText closes with the run properties before any mark,
 * symbol, drawing or note reference gets its own span built from a copy of those properties. A
 * note reference can be held pending and then attaches to the next text or symbol; while it is
 * pending, the mark, tab and drawing writers do nothing.
 */
package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements;

import com.lanrobex.sdk.word.demo.util2.ArrayUtils;
import com.lanrobex.sdk.word.demo.util2.DefaultImage;
import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.BodyContentListener;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.ObjectHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.PictHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.SymbolHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.EmptyValueHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.GenericHandler;
import com.lanrobex.sdk.word.demo.office.word.document.EditActions;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocxImporter;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.drawing.DrawingHandler;
import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ColorProperty;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.Size;
import com.lanrobex.sdk.word.demo.office.word.props.UnknownData;

import java.lang.ref.WeakReference;
import java.nio.CharBuffer;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RunHandler extends ElementHandler implements RunPropertiesHandler.PropertiesObserver, BodyContentListener
{
    /**
     * Every lookup on the document handler (notes, styles, fonts, bookmarks) goes through get() on
     * this reference.
     */
    protected WeakReference<DocumentHandler> documentRef;
    /**
     * Run properties from rPr. They are applied when the open text span is flushed and copied as
     * the base for each mark, symbol, drawing and note span; endElement clears them.
     */
    protected CharacterDefaults spanProps;
    /**
     * Scratch array whose first slot holds the single symbol character in addSymbol.
     */
    protected char[] charBuffer;
    // set while a reference mark waits to be attached to the next inserted character
    protected boolean pending;
    /**
     * Property key and note index to put on the next span while pending is true; see
     * applyNoteReference.
     */
    protected int pendingKey;
    protected int pendingValue;
    protected EditActions editActions;
    /**
     * Characters inserted into the open span since it was last ended; a positive count tells
     * flushText there is a span to close.
     */
    protected int charCount;
    protected RunPropertiesHandler runProps;
    /**
     * True once the current run has a child other than rPr; reset at each startElement.
     */
    protected boolean childSeen;
    /**
     * Child local name to handler, built once by populateHandlers and reused for later runs.
     */
    protected HashMap<String, ChildHandler> handlers;

    public RunHandler(final DocumentHandler documentHandler) {
        super("r");
        // The reference, the rPr handler and the scratch array are created only when a document
        // handler is given.
        if (documentHandler != null) {
            this.documentRef = new WeakReference<DocumentHandler>(documentHandler);
            this.runProps = new RunPropertiesHandler(this, documentHandler);
            this.charBuffer = new char[20];
        }
    }

    public void startReference(final String fieldName) {
        // Text already written ends its span before the reference is handled.
        this.flushText();
        if (!this.documentRef.get().hasBookmark(fieldName)) {
            this.documentRef.get().addNote(fieldName);
            this.documentRef.get().addField(fieldName);
        }
    }

    /**
     * Closes the open text span, applying the run properties to it first if there are any. When no
     * character has been counted since the last close it does nothing, so two calls in a row are
     * harmless.
     */
    private void flushText() {
        if (this.charCount > 0) {
            if (this.spanProps != null) {
                this.editActions.applySpanProperties(this.spanProps);
            }
            this.editActions.endSpan();
            this.charCount = 0;
        }
    }

    public void dispatchChild(final OOXMLParser ooxmlParser, final String localname, final Attributes attributes) throws SAXException {
        final String resolved = this.getLocalName(localname, ooxmlParser);
        // Names with no entry in the table get the skip handler instead.
        final ChildHandler handler = this.handlers.get(resolved);
        if (handler != null) {
            this.startChildHandler(handler, ooxmlParser, localname, attributes);
        }
        else {
            ooxmlParser.installSkipHandler();
        }
    }

    @Override
    public void startChildElement(final OOXMLParser ooxmlParser, final String localname, final Attributes attributes) throws SAXException {
        final String resolved = this.getLocalName(localname, ooxmlParser);
        if (resolved.compareTo("rPr") == 0) {
            this.startChildHandler(this.runProps, ooxmlParser, localname, attributes);
        }
        else {
            // Any child besides rPr marks the run as having content before it is dispatched by
            // name.
            this.childSeen = true;
            this.dispatchChild(ooxmlParser, localname, attributes);
        }
    }

    /**
     * Called from startElement the first time only. Each handler is given this run or the document
     * handler to call back into; fldChar and instrText get only the document handler.
     */
    protected void populateHandlers() {
        (this.handlers = new HashMap<String, ChildHandler>()).put("br", new BreakHandler(this));
        this.handlers.put("t", new TextHandler(this));
        this.handlers.put("noBreakHyphen", new EmptyValueHandler("noBreakHyphen", new NoBreakHyphenListener(this)));
        this.handlers.put("softHyphen", new EmptyValueHandler("softHyphen", new SoftHyphenListener(this)));
        this.handlers.put("separator", new EmptyValueHandler("separator", new SeparatorListener(this)));
        this.handlers.put("continuationSeparator", new EmptyValueHandler("continuationSeparator", new ContinuationSeparatorListener(this)));
        this.handlers.put("footnoteReference", new FootnoteReferenceHandler(this));
        this.handlers.put("endnoteReference", new EndnoteReferenceHandler(this));
        this.handlers.put("commentReference", new CommentReferenceHandler(this));
        this.handlers.put("footnoteRef", new FootnoteRefHandler(this));
        this.handlers.put("endnoteRef", new EndnoteRefHandler(this));
        this.handlers.put("annotationRef", new AnnotationRefHandler(this));
        this.handlers.put("sym", new SymbolHandler(this));
        this.handlers.put("tab", new TabHandler(this));
        this.handlers.put("object", new ObjectHandler(this, this.documentRef.get()));
        this.handlers.put("pict", new PictHandler(this, this.documentRef.get()));
        this.handlers.put("fldChar", new FieldCharHandler(this.documentRef.get()));
        this.handlers.put("instrText", new InstrTextHandler(this.documentRef.get()));
        this.handlers.put("drawing", new DrawingHandler(this, this.documentRef.get()));
    }

    public void writeMarkE00A() throws OOXMLException {
        // Marks are dropped while a note reference waits for its character.
        if (!this.pending) {
            this.writeMark("\ue00a");
        }
    }

    public void writeMarkE001() throws OOXMLException {
        if (!this.pending) {
            this.writeMark("\ue001");
        }
    }

    public void setEndnoteReference(final String id, final boolean pending) {
        // An index of -1 makes applyNoteReference ignore the call. Endnote spans get key 124 and
        // U+E003, whereas footnote spans get key 125 and U+E004.
        this.applyNoteReference(this.documentRef.get().getEndnoteIndex(id), 124, "\ue003", pending);
    }

    public void writeMarkE007() {
        if (!this.pending) {
            this.writeMark("\ue007");
        }
    }

    public void setFootnoteReference(final String id, final boolean pending) {
        this.applyNoteReference(this.documentRef.get().getFootnoteIndex(id), 125, "\ue004", pending);
    }

    public void writeMarkE006() {
        if (!this.pending) {
            this.writeMark("\ue006");
        }
    }

    /**
     * The image becomes its own run: a copy of spanProps (or new defaults without them) with key
     * 121 set to the style index of id.
     */
    public void addDrawing(final String id, final int width, final int height, final boolean behind, final int priority, final UnknownData data) throws OOXMLException {
        // The whole drawing is skipped while a note reference is pending.
        if (!this.pending) {
            this.flushText();
            CharacterDefaults characterProperties = new CharacterDefaults();
            if (this.spanProps != null) {
                characterProperties = (CharacterDefaults)this.spanProps.copy();
            }
            // Key 121 takes the style index that the document handler looks up for id.
            characterProperties.setProperty(121, IntProperty.of(this.documentRef.get().getStyleIndex(id)));
            // The size is set only when both sides are non-negative: addPictureData passes -1, -1,
            // so its span has no size, while a 0 by 100 drawing still gets one.
            if (width >= 0 && height >= 0) {
                characterProperties.setProperty(122, new Size(width, height));
            }
            if (data != null) {
                characterProperties.setProperty(1, data);
            }
            // One placeholder character per image, closed as a span of its own.
            this.editActions.insertText("\ue005");
            this.editActions.applySpanProperties(characterProperties);
            this.editActions.endSpan();
            // priority goes to the document handler after the span is closed; addObject and
            // addPictureData both pass 0.
            this.documentRef.get().setOutlineLevel(priority);
        }
    }

    /**
     * Writes nothing if a reference is already pending (this.pending) or the note was not found
     * (index -1). When the pending argument is false, charSub goes out at once as its own span
     * carrying propertyKey = noteIndex; when it is true, only the key and index are stored, and
     * characters or addSymbol later put them on the next text.
     */
    private void applyNoteReference(final int noteIndex, final int propertyKey, final String charSub, final boolean pending) {
        if (!this.pending && noteIndex != -1) {
            // Open text is closed first, so it never picks up the note property.
            this.flushText();
            if (!pending) {
                CharacterDefaults characterProperties;
                if (this.spanProps != null) {
                    characterProperties = (CharacterDefaults)this.spanProps.copy();
                }
                else {
                    characterProperties = new CharacterDefaults();
                }
                this.editActions.insertText(charSub);
                characterProperties.setProperty(propertyKey, IntProperty.of(noteIndex));
                this.editActions.applySpanProperties(characterProperties);
                this.editActions.endSpan();
            }
            else {
                this.pending = true;
                this.pendingValue = noteIndex;
                this.pendingKey = propertyKey;
            }
        }
    }

    public void addObject(final String id, final int width, final int height, final UnknownData data) throws OOXMLException {
        if (!this.pending) {
            // Passes behind false and priority 0 to addDrawing.
            this.addDrawing(id, width, height, false, 0, data);
        }
    }

    public void writeMarkE000() throws OOXMLException {
        if (!this.pending) {
            this.writeMark("\ue000");
        }
    }

    public void addPictureData(final String id, final UnknownData data) throws OOXMLException {
        if (!this.pending) {
            this.addDrawing(id, -1, -1, false, 0, data);
        }
    }

    /**
     * Builds a one-character span from a copy of the run properties with key 126 set true. Any
     * open text is closed first, so the mark is never merged with it. Callers check pending before
     * calling.
     */
    protected void writeMark(final String charSub) {
        CharacterDefaults characterProperties;
        if (this.spanProps != null) {
            characterProperties = (CharacterDefaults)this.spanProps.copy();
        }
        else {
            characterProperties = new CharacterDefaults();
        }
        characterProperties.setProperty(126, BooleanProperty.TRUE);
        this.flushText();
        this.editActions.applySpanProperties(characterProperties);
        this.editActions.insertText(charSub);
        this.editActions.endSpan();
    }

    public void addSymbol(final String fontName, final int charCode) {
        if (fontName == null) {
            // With no font the symbol is plain text: it goes through characters, joins the open
            // span, is counted and can take up a pending reference. The mask keeps the low 16
            // bits, so 0x1F600 becomes 0xF600.
            this.charBuffer[0] = (char)(charCode & 0xFFFF);
            this.characters(this.charBuffer, 0, 1);
        }
        else {
            // With a font, the font index goes under both key 100 and key 103 on a copy of the run
            // properties, and the symbol gets a span of its own.
            final int fontIndex = this.documentRef.get().getFontIndex(fontName);
            CharacterDefaults characterProperties;
            if (this.spanProps != null) {
                characterProperties = (CharacterDefaults)this.spanProps.copy();
            }
            else {
                characterProperties = new CharacterDefaults();
            }
            characterProperties.setProperty(100, IntProperty.of(fontIndex));
            characterProperties.setProperty(103, IntProperty.of(fontIndex));
            this.flushText();
            // A pending note reference is taken up by this symbol instead of by later text.
            if (this.pending) {
                this.pending = false;
                characterProperties.setProperty(this.pendingKey, IntProperty.of(this.pendingValue));
            }
            this.editActions.applySpanProperties(characterProperties);
            this.charBuffer[0] = (char)(charCode & 0xFFFF);
            final CharBuffer buffer = CharBuffer.wrap(this.charBuffer, 0, 1);
            this.editActions.insertText(buffer);
            this.editActions.endSpan();
        }
    }

    public void writeTab() {
        if (!this.pending) {
            // A tab joins the open text span and is counted, so flushText closes it with the run
            // properties.
            this.editActions.insertText("\t");
            ++this.charCount;
        }
    }

    public void writeMarkE002() throws OOXMLException {
        if (!this.pending) {
            this.writeMark("\ue002");
        }
    }

    public void setSpanProperties(final CharacterDefaults spanProperties) throws OOXMLException {
        // Called back by the rPr handler. The object is kept as given and copied only where a
        // mark, symbol or note span needs extra keys.
        this.spanProps = spanProperties;
    }

    @Override
    protected void endElement(final OOXMLParser ooxmlParser) throws OOXMLException {
        super.endElement(ooxmlParser);
        // Open text is closed with this run's properties before they are cleared, so the next run
        // starts without any.
        this.flushText();
        this.spanProps = null;
    }

    @Override
    public void startElement(final String namespace, final Attributes attributes, final OOXMLParser ooxmlParser) throws OOXMLException {
        super.startElement(namespace, attributes, ooxmlParser);
        // Per-run state is reset here because the handler table, and with it this instance, is
        // reused for later runs.
        this.childSeen = false;
        this.charCount = 0;
        if (this.handlers == null) {
            this.populateHandlers();
        }
        // The EditActions are fetched from the document handler through getSectionProps at the
        // start of each run.
        this.editActions = this.documentRef.get().getSectionProps();
    }

    /**
     * Text reaches the run only through its t elements (TextHandler), not the white space between
     * its children.
     */
    @Override
    public boolean acceptsText() {
        return false;
    }

    /**
     * Inserts text into the open span and counts it. If a note reference is pending, the span is
     * closed at once with a copy of the run properties plus the pending key and index, and the
     * count is reset, so the reference covers everything inserted since the last flush. With no
     * run properties, the pending state is dropped and the text stays in the open span.
     */
    public void characters(final char[] ch, final int start, final int length) {
        // inserts three red paragraphs once, before the first text written
        if (!DocxImporter.separatorsWritten) {
            final CharacterDefaults props = new CharacterDefaults();
            props.setProperty(108, new ColorProperty(-65536));
            final EditActions saveEdit = this.editActions;
            this.editActions.applyParagraphProperties(new ParagraphDefaults());
            final String separator = new String(ArrayUtils.decodeBase64(DefaultImage.separatorData)) + new Character('\r');
            this.editActions.insertText(separator);
            this.editActions.applySpanProperties(props);
            this.editActions.endSpan();
            this.editActions.endParagraph();
            final String continuationSeparator = new String(ArrayUtils.decodeBase64(DefaultImage.continuationSeparatorData)) + new Character('\r');
            this.editActions.insertText(continuationSeparator);
            this.editActions.applySpanProperties(props);
            this.editActions.endSpan();
            this.editActions.endParagraph();
            final String continuationNotice = new String(ArrayUtils.decodeBase64(DefaultImage.continuationNoticeData)) + new Character('\r');
            this.editActions.insertText(continuationNotice);
            this.editActions.applySpanProperties(props);
            this.editActions.endSpan();
            this.editActions.endParagraph();
            this.editActions = saveEdit;
            // The flag is static, so it is shared by every RunHandler instance and the paragraphs
            // are not repeated for later runs.
            DocxImporter.separatorsWritten = true;
        }
        this.charCount += length;
        final CharBuffer buffer = CharBuffer.wrap(ch, start, length);
        this.editActions.insertText(buffer);
        if (this.pending) {
            this.pending = false;
            if (this.spanProps != null) {
                CharacterDefaults characterProperties = new CharacterDefaults();
                characterProperties = (CharacterDefaults)this.spanProps.copy();
                characterProperties.setProperty(this.pendingKey, IntProperty.of(this.pendingValue));
                this.editActions.applySpanProperties(characterProperties);
                this.editActions.endSpan();
                this.charCount = 0;
            }
        }
    }

    /**
     * Each listener reaches the run through consumerRef and, unless a reference is pending, writes
     * one mark: U+E009 here, U+E008 for separator and U+E00B for softHyphen.
     */
    static class ContinuationSeparatorListener extends GenericHandler<RunHandler> implements EmptyValueHandler.EmptyValueListener
    {
        public ContinuationSeparatorListener(final RunHandler runHandler) {
            super(runHandler);
        }

        @Override
        public void onEmptyValue() throws OOXMLException {
            if (!this.consumerRef.get().pending) {
                this.consumerRef.get().writeMark("\ue009");
            }
        }
    }

    static class SeparatorListener extends GenericHandler<RunHandler> implements EmptyValueHandler.EmptyValueListener
    {
        public SeparatorListener(final RunHandler runHandler) {
            super(runHandler);
        }

        @Override
        public void onEmptyValue() throws OOXMLException {
            if (!this.consumerRef.get().pending) {
                this.consumerRef.get().writeMark("\ue008");
            }
        }
    }

    static class SoftHyphenListener extends GenericHandler<RunHandler> implements EmptyValueHandler.EmptyValueListener
    {
        public SoftHyphenListener(final RunHandler runHandler) {
            super(runHandler);
        }

        @Override
        public void onEmptyValue() throws OOXMLException {
            if (!this.consumerRef.get().pending) {
                this.consumerRef.get().writeMark("\ue00b");
            }
        }
    }

    static class NoBreakHyphenListener extends GenericHandler<RunHandler> implements EmptyValueHandler.EmptyValueListener
    {
        public NoBreakHyphenListener(final RunHandler runHandler) {
            super(runHandler);
        }

        @Override
        public void onEmptyValue() throws OOXMLException {
            if (!this.consumerRef.get().pending) {
                // The non-breaking hyphen U+2011 goes into the open text span as plain text, not
                // as a marked span, so it is counted like other characters.
                this.consumerRef.get().editActions.insertText("\u2011");
                final RunHandler runHandler = this.consumerRef.get();
                ++runHandler.charCount;
            }
        }
    }
}
