package com.lanrobex.sdk.word.demo.office.word.styles;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.lanrobex.sdk.word.demo.tempfiles.TempFilesManager;
import com.lanrobex.sdk.word.demo.office.errors.DocumentLoadException;
import com.lanrobex.sdk.word.demo.office.error.UnsupportedEncryptionException;
import com.lanrobex.sdk.word.demo.office.word.document.EditActions;
import com.lanrobex.sdk.word.demo.office.word.document.ImageSource;
import com.lanrobex.sdk.word.demo.office.word.document.IndexedTextLoader;
import com.lanrobex.sdk.word.demo.office.word.document.LoaderListener;
import com.lanrobex.sdk.word.demo.office.word.document.TextEditor;
import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ColorProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ElementDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.FieldCodes;
import com.lanrobex.sdk.word.demo.office.word.document.props.HeaderFooterProperties;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ListProperties;
import com.lanrobex.sdk.word.demo.office.word.props.ListProperties3;
import com.lanrobex.sdk.word.demo.office.word.document.props.NoteProperties;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.PropertySet;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.Size;
import com.lanrobex.sdk.word.demo.office.word.props.StringProperty;
import com.lanrobex.sdk.word.demo.office.word.props.UnknownData;
import com.lanrobex.sdk.word.demo.office.word.model.style.CharacterStyle;
import com.lanrobex.sdk.word.demo.office.word.loader.AbstractDocumentLoader;
import com.lanrobex.sdk.word.demo.office.word.loader.LoadCanceledException;
import com.lanrobex.sdk.word.demo.office.word.loader.doc.binary.BookmarkEndPlc;
import com.lanrobex.sdk.word.demo.office.word.binary.CharFcMap;
import com.lanrobex.sdk.word.demo.office.word.binary.ClxTable;
import com.lanrobex.sdk.word.demo.office.word.loader.doc.binary.CommentReferencePlc;
import com.lanrobex.sdk.word.demo.office.word.loader.doc.binary.DocumentProperties;
import com.lanrobex.sdk.word.demo.office.word.binary.FcArray;
import com.lanrobex.sdk.word.demo.office.word.binary.FibRecordList;
import com.lanrobex.sdk.word.demo.office.word.binary.FileInformationBlock;
import com.lanrobex.sdk.word.demo.office.word.binary.FontTable;
import com.lanrobex.sdk.word.demo.office.word.binary.FspaPlc;
import com.lanrobex.sdk.word.demo.office.word.binary.FormatException;
import com.lanrobex.sdk.word.demo.office.word.binary.IndexedEntry;
import com.lanrobex.sdk.word.demo.office.word.binary.IntTable;
import com.lanrobex.sdk.word.demo.office.word.binary.ListTable;
import com.lanrobex.sdk.word.demo.office.word.binary.PieceTable;
import com.lanrobex.sdk.word.demo.office.word.binary.SectionFlags;
import com.lanrobex.sdk.word.demo.office.word.binary.SectionReader;
import com.lanrobex.sdk.word.demo.office.word.binary.Sed;
import com.lanrobex.sdk.word.demo.office.word.binary.SedPlc;
import com.lanrobex.sdk.word.demo.office.word.binary.ShortPlc;
import com.lanrobex.sdk.word.demo.office.word.binary.SpanProperties;
import com.lanrobex.sdk.word.demo.office.word.binary.StringTable;
import com.lanrobex.sdk.word.demo.office.word.loader.doc.binary.StructureReader;
import com.lanrobex.sdk.word.demo.office.word.binary.StyleSheetReader;
import com.lanrobex.sdk.word.demo.util2.ArrayUtils;
import com.lanrobex.sdk.word.demo.util2.DefaultImage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.CharBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;
import java.util.TreeSet;

public class DocumentConverter extends AbstractDocumentLoader implements DocumentModel {
    private static final long serialVersionUID = -8489357571520374224L;
    static final boolean verbose = false;
    static final int bufferSize = 512;
    transient BookmarkEndPlc bookmarkEnds;
    transient StringTable bookmarkNames;
    transient FibRecordList bookmarkStarts;
    transient SparseIntArray listIndexes;
    transient int bookmarkEndCursor;
    transient int bookmarkStartCursor;
    transient SparseArray<PropertySet> bookmarkPropsByEnd;
    transient int progressCount;
    transient IntTable annotationRefs;
    transient int commentEndCursor;
    transient FcArray commentEnds;
    transient FontTable noteRefIndexes;
    transient int commentStartCursor;
    transient CommentReferencePlc commentStarts;
    transient FcArray commentRanges;
    transient SparseIntArray commentIndexes;
    transient int commentCount;
    transient int endnoteCount;
    transient int footnoteCount;
    transient int tableDepth;
    transient EditActions currentBuilder;
    protected transient OleStream dataStream;
    transient PieceTable pieceTable;
    transient Stack<PropertyStack> tableStack;
    transient TextStreamReader characterIterator;
    DocumentProperties documentProps;
    transient ShortPlc endnoteRefs;
    transient FcArray endnoteRanges;
    transient SparseIntArray endnoteIndexes;
    FileInformationBlock fileInfoBlock;
    transient Stack<RunGlobals> fieldStack;
    transient SparseIntArray elementIndexes;
    transient SparseIntArray[] footerIndexes;
    transient ShortPlc footnoteRefs;
    transient FcArray footnoteRanges;
    transient SparseIntArray footnoteIndexes;
    transient FcArray headerFooterRanges;
    transient SparseIntArray[] headerIndexes;
    protected LinkedList<ImageSource> embeddedObjects;
    transient boolean inFieldCode;
    int maxImageRefId;
    transient SparseIntArray paragraphListIndexes;
    transient boolean mainTextActive;
    transient ListTable columns;
    transient int totalCharCount;
    protected transient WordDocumentFile wordDocStreams;
    transient int cellContentCount;
    transient ClxTable listReader;
    transient SectionReader sectionReader;
    transient SedPlc sectionTable;
    transient FspaPlc fieldTable;
    transient int pendingCharCount;
    transient TreeSet<Integer> pendingCommentIndexes;
    transient StyleSheetReader styleSheet;
    protected transient OleStream mainStream;
    transient char[] charBuffer;
    transient int charBufferLength;
    protected transient OleStream fibStream;
    transient RandomAccessFile randomAccessFile;

    public DocumentConverter() {
        this.maxImageRefId = 0;
        this.charBuffer = new char[512];
        this.elementIndexes = new SparseIntArray();
        this.listIndexes = new SparseIntArray();
        this.paragraphListIndexes = new SparseIntArray();
        this.fieldStack = new Stack<RunGlobals>();
        this.bookmarkPropsByEnd = new SparseArray<PropertySet>();
        this.footnoteIndexes = new SparseIntArray();
        this.endnoteIndexes = new SparseIntArray();
        this.commentIndexes = new SparseIntArray();
        this.pendingCommentIndexes = new TreeSet<Integer>();
        this.embeddedObjects = new LinkedList<ImageSource>();
        this.tableStack = new Stack<PropertyStack>();
        this.headerIndexes = new SparseIntArray[3];
        this.footerIndexes = new SparseIntArray[3];
        for (int i = 0; i <= 2; ++i) {
            this.headerIndexes[i] = new SparseIntArray();
            this.footerIndexes[i] = new SparseIntArray();
        }
    }

    public void insertElement(final ListProperties listProperties, final int n) {
        final int addListProperties = this.documentLoader.addListProperties(listProperties);
        this.listIndexes.append(n, addListProperties);
    }

    public void insertProperties(final ElementProperties elementProperties, final int n) {
        final int addElementProperties = this.documentLoader.addElementProperties(elementProperties);
        this.elementIndexes.append(n, addElementProperties);
    }

    public void appendElement(final ListProperties listProperties, final int n) {
        final int addListProperties = this.documentLoader.addListProperties(listProperties);
        this.paragraphListIndexes.append(n, addListProperties);
    }

    public void checkCanceled() throws LoadCanceledException {
        if (!this.isCanceled()) {
            return;
        }
        throw new LoadCanceledException();
    }

    @Override
    protected boolean doLoad() throws Exception {
        this.wordDocStreams = new WordDocumentFile(this.file);
        this.fibStream = this.wordDocStreams.getWordDocumentStream();
        this.fileInfoBlock = new FileInformationBlock(this.fibStream);
        if (!this.fileInfoBlock.isEncryptionUnsupported()) {
            final boolean passwordRequired = this.fileInfoBlock.isPasswordRequired();
            if (passwordRequired) {
                this.fileInfoBlock = null;
                this.fibStream = null;
            }
            return passwordRequired;
        }
        throw new UnsupportedEncryptionException();
    }

    @Override
    public void releaseResources() throws Exception {
        super.releaseResources();
        this.listReader = null;
        this.sectionTable = null;
        this.fieldTable = null;
        this.styleSheet = null;
        this.elementIndexes = null;
        this.listIndexes = null;
        this.paragraphListIndexes = null;
        this.footnoteIndexes = null;
        this.endnoteIndexes = null;
        this.bookmarkNames = null;
        this.bookmarkStarts = null;
        this.bookmarkEnds = null;
        this.footnoteRefs = null;
        this.footnoteRanges = null;
        this.endnoteRefs = null;
        this.endnoteRanges = null;
        this.commentRanges = null;
        this.commentStarts = null;
        this.commentEnds = null;
        this.noteRefIndexes = null;
        this.pendingCommentIndexes = null;
        this.commentIndexes = null;
        this.columns = null;
        this.fieldStack = null;
        this.characterIterator = null;
        this.charBuffer = null;
        this.currentBuilder = null;
        this.sectionReader = null;
        this.bookmarkPropsByEnd = null;
        this.tableStack = null;
    }

    @Override
    public void close() throws IOException {
    }

    private void appendChar(final char c) throws IOException {
        if (!this.inFieldCode) {
            this.charBuffer[this.charBufferLength] = c;
            this.charBufferLength = 1 + this.charBufferLength;
            if (this.charBufferLength == 512) {
                this.flushCharBuffer();
            }
            this.pendingCharCount = 1 + this.pendingCharCount;
        } else {
            if (this.fieldStack.empty()) {
                throw new CorruptDocumentException();
            }
            final RunGlobals runGlobals = this.fieldStack.peek();
            runGlobals.fieldCode += c;
        }
        this.cellContentCount = 1 + this.cellContentCount;
    }

    private void appendTextWithSpan(final String s, final SpanProperties spanProperties) {
        if (this.pendingCharCount == 0) {
            this.cellContentCount += s.length();
            if (spanProperties.shading == null) {
                spanProperties.shading = new CharacterDefaults();
            }
            final CharacterDefaults characterDefaults = (CharacterDefaults) spanProperties.shading.copy();
            characterDefaults.putProperty(126, BooleanProperty.TRUE);
            this.currentBuilder.applySpanProperties(characterDefaults);
            this.currentBuilder.insertText(s);
            this.currentBuilder.endSpan();
            return;
        }
        throw new AssertionError();
    }

    @Override
    protected void parseContent() throws Exception {
        if (this.passwordRequired) {
            final String providePassword = this.listener.providePassword();
            if (providePassword == null) {
                throw new LoadCanceledException();
            }
            this.wordDocStreams.setPassword(providePassword);
            this.documentLoader.setDocumentPassword(providePassword);
            this.fibStream = this.wordDocStreams.getWordDocumentStream();
            this.fileInfoBlock = new FileInformationBlock(this.fibStream);
            this.onAfterLoad();
        }
        this.mainStream = this.wordDocStreams.getTableStream();
        try {
            this.dataStream = this.wordDocStreams.getDataStream();
        } catch (Exception ignored) {
            this.dataStream = null;
        }
        this.fileInfoBlock.attachStream(this.fibStream);
        this.mainStream.seek(RandomAccessStream.SeekOrigin.begin, this.fileInfoBlock.getDocumentPropertiesOffset());
        this.documentProps = new DocumentProperties(this.mainStream, this.fileInfoBlock.getDocumentPropertiesSize());
        this.mainStream.seek(RandomAccessStream.SeekOrigin.begin, this.fileInfoBlock.getClxOffset());
        this.listReader = new ClxTable(this.mainStream);
        this.mainStream.seek(RandomAccessStream.SeekOrigin.begin, this.fileInfoBlock.getChpxOffset());
        final CharFcMap charFcMap = new CharFcMap(this.mainStream, this.fileInfoBlock.getChpxCount());
        this.mainStream.seek(RandomAccessStream.SeekOrigin.begin, this.fileInfoBlock.getPapxOffset());
        final CharFcMap charFcMap2 = new CharFcMap(this.mainStream, this.fileInfoBlock.getPapxCount());
        this.characterIterator = new TextStreamReader(this.fibStream, this, this.listReader.getPieceTable(), charFcMap, charFcMap2, this.dataStream);
        this.mainStream.seek(RandomAccessStream.SeekOrigin.begin, this.fileInfoBlock.getSedOffset());
        this.sectionTable = new SedPlc(this.mainStream, this.fileInfoBlock.getSedCount());
        this.sectionReader = new SectionReader(this);
        this.mainStream.seek(RandomAccessStream.SeekOrigin.begin, this.fileInfoBlock.getFieldOffset());
        this.fieldTable = new FspaPlc(this.mainStream, this.fileInfoBlock.getFieldCount());
        this.mainStream.seek(RandomAccessStream.SeekOrigin.begin, this.fileInfoBlock.getStructureOffset());
        StructureReader.attach(this.mainStream, this);
        final int listOverrideOffset = this.fileInfoBlock.getListOverrideOffset();
        final int listOverrideCount = this.fileInfoBlock.getListOverrideCount();
        if (listOverrideOffset != 0 && this.fileInfoBlock.getListOverrideDataSize() != 0) {
            this.columns = new ListTable(this.mainStream, listOverrideOffset, listOverrideCount);
            this.columns.applyToDocument(this);
        }
        this.styleSheet = new StyleSheetReader();
        this.mainStream.seek(RandomAccessStream.SeekOrigin.begin, this.fileInfoBlock.getStyleSheetOffset());
        this.styleSheet.load(this.mainStream, this.dataStream, this);
        if (this.columns != null) {
            this.columns.updateStyleIds(this);
        }
        final CharacterDefaults defaultCharacterProperties = new CharacterDefaults();
        defaultCharacterProperties.putProperty(107, IntProperty.of(24));
        this.documentLoader.setDefaultCharacterProperties(defaultCharacterProperties);
        final ParagraphDefaults defaultParagraphProperties = new ParagraphDefaults();
        this.documentLoader.setDefaultParagraphProperties(defaultParagraphProperties);
        if (this.fileInfoBlock.getStringTableCount() > 0 && this.fileInfoBlock.getFibRecordCount() > 0 && this.fileInfoBlock.getBookmarkEndCount() > 0) {
            this.mainStream.seek(RandomAccessStream.SeekOrigin.begin, this.fileInfoBlock.getStringTableOffset());
            this.bookmarkNames = new StringTable(this.mainStream);
            this.mainStream.seek(RandomAccessStream.SeekOrigin.begin, this.fileInfoBlock.getFibRecordOffset());
            this.bookmarkStarts = new FibRecordList(this.mainStream, this.fileInfoBlock.getFibRecordCount());
            this.mainStream.seek(RandomAccessStream.SeekOrigin.begin, this.fileInfoBlock.getBookmarkEndOffset());
            this.bookmarkEnds = new BookmarkEndPlc(this.mainStream, this.fileInfoBlock.getBookmarkEndCount());
        }
        if (this.fileInfoBlock.getFootnoteRefCount() > 0) {
            this.mainStream.seek(RandomAccessStream.SeekOrigin.begin, this.fileInfoBlock.getFootnoteRefOffset());
            this.footnoteRefs = new ShortPlc(this.mainStream, this.fileInfoBlock.getFootnoteRefCount());
        }
        if (this.fileInfoBlock.getFootnoteRangeCount() > 0) {
            this.mainStream.seek(RandomAccessStream.SeekOrigin.begin, this.fileInfoBlock.getFootnoteRangeOffset());
            this.footnoteRanges = new FcArray(this.mainStream, this.fileInfoBlock.getFootnoteRangeCount());
        }
        if (this.fileInfoBlock.getEndnoteRefCount() > 0) {
            this.mainStream.seek(RandomAccessStream.SeekOrigin.begin, this.fileInfoBlock.getEndnoteRefOffset());
            this.endnoteRefs = new ShortPlc(this.mainStream, this.fileInfoBlock.getEndnoteRefCount());
        }
        if (this.fileInfoBlock.getEndnoteRangeCount() > 0) {
            this.mainStream.seek(RandomAccessStream.SeekOrigin.begin, this.fileInfoBlock.getEndnoteRangeOffset());
            this.endnoteRanges = new FcArray(this.mainStream, this.fileInfoBlock.getEndnoteRangeCount());
        }
        if (this.fileInfoBlock.getCommentRangeCount() > 0) {
            this.mainStream.seek(RandomAccessStream.SeekOrigin.begin, this.fileInfoBlock.getCommentRangeOffset());
            this.commentRanges = new FcArray(this.mainStream, this.fileInfoBlock.getCommentRangeCount());
        }
        if (this.fileInfoBlock.getCommentStartCount() > 0) {
            this.mainStream.seek(RandomAccessStream.SeekOrigin.begin, this.fileInfoBlock.getCommentStartOffset());
            this.commentStarts = new CommentReferencePlc(this.mainStream, this.fileInfoBlock.getCommentStartCount());
        }
        if (this.fileInfoBlock.getCommentEndCount() > 0) {
            this.mainStream.seek(RandomAccessStream.SeekOrigin.begin, this.fileInfoBlock.getCommentEndOffset());
            this.commentEnds = new FcArray(this.mainStream, this.fileInfoBlock.getCommentEndCount());
        }
        if (this.fileInfoBlock.getHeaderIndexCount() > 0) {
            this.mainStream.seek(RandomAccessStream.SeekOrigin.begin, this.fileInfoBlock.getHeaderIndexOffset());
            this.noteRefIndexes = new FontTable(this.mainStream, this.fileInfoBlock.getHeaderIndexCount());
        }
        if (this.fileInfoBlock.getIntTableCount() > 0) {
            this.mainStream.seek(RandomAccessStream.SeekOrigin.begin, this.fileInfoBlock.getIntTableOffset());
            this.annotationRefs = new IntTable(this.mainStream, this.fileInfoBlock.getIntTableCount());
        }
        if (this.fileInfoBlock.getHeaderFooterCount() > 0) {
            this.mainStream.seek(RandomAccessStream.SeekOrigin.begin, this.fileInfoBlock.getHeaderFooterOffset());
            this.headerFooterRanges = new FcArray(this.mainStream, this.fileInfoBlock.getHeaderFooterCount());
        }
        this.checkCanceled();
        this.totalCharCount = this.fileInfoBlock.getMainTextLength() + this.fileInfoBlock.getFootnoteTextLength() + this.fileInfoBlock.getHeaderTextLength() + this.fileInfoBlock.getCommentTextLength() + this.fileInfoBlock.getEndnoteTextLength() + this.fileInfoBlock.getMacroTextLength() + this.fileInfoBlock.getTextboxTextLength();
        if (this.totalCharCount <= 0) {
            this.totalCharCount = 1;
        }
        this.processFootnoteRanges();
        this.processCommentRanges();
        this.processEndnoteRanges();
        this.processHeaderFooterRanges();
        this.finishFrames();
        this.finishTables();
        this.processSections();
        this.onProgress(1000);
        this.documentLoader.getMainStory().finish();
        if (this.bookmarkPropsByEnd.size() != 0) {
            throw new AssertionError();
        }
        if (!this.fieldStack.empty()) {
            throw new AssertionError();
        }
    }

    private void endField() {
        if (!this.fieldStack.peek().separatorSeen) {
            this.endFieldCode(null);
        }
        this.fieldStack.pop();
        this.currentBuilder.closeField();
    }

    private void appendParagraph(final SectionFlags sectionFlags) {
        this.flushCharBuffer();
        this.currentBuilder.applyParagraphProperties(sectionFlags.borders);
        this.currentBuilder.endParagraph();
    }

    private void appendObject(final SpanProperties spanProperties) {
        this.flushCharBuffer();
        if (spanProperties != null) {
            this.currentBuilder.applySpanProperties(spanProperties.shading);
        }
        this.currentBuilder.endSpan();
        this.pendingCharCount = 0;
    }

    private void processSection(final Sed sed, final int n) throws IOException {
        if (sed != null) {
            final SectionDefaults sectionProperties = this.readSectionProperties(sed);
            for (int i = 0; i <= 2; ++i) {
                final int value = this.headerIndexes[i].get(n, -1);
                if (value != -1) {
                    sectionProperties.putProperty(SectionDefaults.HEADER_REFERENCES[i], IntProperty.of(value));
                }
                final int value2 = this.footerIndexes[i].get(n, -1);
                if (value2 != -1) {
                    sectionProperties.putProperty(SectionDefaults.FOOTER_REFERENCES[i], IntProperty.of(value2));
                }
            }
            this.currentBuilder.applySectionProperties(sectionProperties);
            this.currentBuilder.endSection();
            return;
        }
        throw new AssertionError();
    }

    private void flushCharBuffer() {
        if (this.charBufferLength > 0) {
            this.currentBuilder.insertText(CharBuffer.wrap(this.charBuffer, 0, this.charBufferLength));
        }
        this.charBufferLength = 0;
    }

    public DocumentProperties getDocumentProps() {
        return this.documentProps;
    }

    public int findPieceIndex(final int n) {
        return this.listIndexes.get(n);
    }

    private int findCommentIndex(final int n) {
        int n2 = 0;
        int value;
        while (true) {
            if (n2 >= this.commentStarts.getLength()) {
                return -1;
            }
            if ((0xFFFF & this.commentStarts.getRefId(n2)) == n) {
                break;
            }
            ++n2;
        }
        value = this.annotationRefs.getValue(n2);
        value = this.noteRefIndexes.indexOfCode(value);
        if (value == -1) {
            throw new AssertionError();
        }
        return this.commentIndexes.get(value, -1);
    }

    private int findCommentIndexByStart(final int n) {
        final int value = this.annotationRefs.getValue(n);
        final int indexOfCode = this.noteRefIndexes.indexOfCode(value);
        int value2;
        if (indexOfCode == -1) {
            value2 = -1;
        } else {
            value2 = this.commentIndexes.get(indexOfCode, -1);
        }
        return value2;
    }

    public FileInformationBlock getFileInformationBlock() {
        return this.fileInfoBlock;
    }

    public int getProgress() {
        return 1;
    }

    public int findParagraphIndex(final int n) {
        return this.elementIndexes.get(n, -1);
    }

    public int getMaxImageRefId() {
        return this.maxImageRefId;
    }

    public int findCharIndex(final int n) {
        if (n != 0) {
            return this.paragraphListIndexes.get(n - 1, -1);
        }
        throw new AssertionError();
    }

    public TextEditor getDocumentInfo() {
        return this.documentLoader;
    }

    public WordDocumentFile getWordDocStreams() {
        return this.wordDocStreams;
    }

    private CharacterStyle getParagraphStyle(final SectionFlags sectionFlags) {
        final IntProperty intProperty = (IntProperty) sectionFlags.borders.getProperty(0);
        CharacterStyle value;
        if (intProperty == null) {
            value = (CharacterStyle) this.styleSheet.getDefaultParagraphStyle();
        } else {
            value = (CharacterStyle) this.styleSheet.getStyle(intProperty.getValue());
        }
        return value;
    }

    private SectionDefaults readSectionProperties(final Sed sed) throws IOException {
        if (sed.getFcSepx() != -1) {
            final long position = this.fibStream.position();
            this.fibStream.seek(RandomAccessStream.SeekOrigin.begin, sed.getFcSepx());
            this.fibStream.setSize((long) this.fibStream.readUnsignedShort() + this.fibStream.position());
            SectionDefaults sectionDefaults;
            try {
                sectionDefaults = this.sectionReader.createSectionProperties(this.fibStream);
            } catch (IOException ex) {
                this.fibStream.refreshSize();
                sectionDefaults = new SectionDefaults();
            }
            this.fibStream.refreshSize();
            this.fibStream.seek(RandomAccessStream.SeekOrigin.begin, position);
            return sectionDefaults;
        }
        return new SectionDefaults();
    }

    public int findSectionIndex(final int n) {
        if (this.styleSheet != null) {
            return this.styleSheet.getStyleIndex(n);
        }
        throw new AssertionError();
    }

    public OleStream getMainStream() {
        return this.mainStream;
    }

    private void updateBookmarks(final int n) {
        if (this.bookmarkStarts != null) {
            while (this.bookmarkStarts.getFc(this.bookmarkStartCursor) < n) {
                ++this.bookmarkStartCursor;
            }
            while (this.bookmarkEnds.getFc(this.bookmarkEndCursor) < n) {
                ++this.bookmarkEndCursor;
            }
            final boolean b = this.bookmarkStarts.getFc(this.bookmarkStartCursor) == n;
            final boolean b2 = this.bookmarkEnds.getFc(this.bookmarkEndCursor) == n;
            if (b || b2) {
                this.flushCharBuffer();
                if (b) {
                    int n2 = this.bookmarkStartCursor;
                    do {
                        if (this.bookmarkStarts.getFc(n2) != n) {
                            break;
                        }
                        final String string = (String) this.bookmarkNames.getString(n2);
                        if (string != null) {
                            final PropertySet set = new PropertySet();
                            set.putProperty(400, new StringProperty(string));
                            // Names starting with '_' mark hidden bookmarks
                            if (string.charAt(0) == '_') {
                                set.putProperty(401, BooleanProperty.TRUE);
                            }
                            this.currentBuilder.beginBookmark(set);
                            this.bookmarkPropsByEnd.append(((IndexedEntry) this.bookmarkStarts.get(n2)).getEndIndex(), set);
                        }
                        ++n2;
                    } while (n2 < 1 + this.bookmarkStarts.getLength());
                }
                if (b2) {
                    int n3 = this.bookmarkEndCursor;
                    do {
                        if (this.bookmarkEnds.getFc(n3) != n) {
                            return;
                        }
                        final PropertySet set2 = this.bookmarkPropsByEnd.get(n3);
                        if (set2 != null) {
                            this.currentBuilder.endBookmark(set2);
                            this.bookmarkPropsByEnd.delete(n3);
                        }
                        ++n3;
                    } while (n3 < 1 + this.bookmarkEnds.getLength());
                }
            }
        }
    }

    private void readParagraphStyleSpan(final CharacterStyle characterStyle) throws IOException {
        if (this.mainTextActive) {
            if (!this.sectionTable.isCurrentEqual(this.characterIterator.charPos)) {
                final SpanProperties spanProperties = this.characterIterator.getSpanProperties(characterStyle);
                if (this.pendingCharCount > 0) {
                    this.appendObject(spanProperties);
                }
                this.appendTextWithSpan("\ue000", spanProperties);
            } else {
                this.appendChar('\n');
            }
        }
    }

    private void appendBreak(final CharacterStyle characterStyle) throws IOException {
        final SpanProperties spanProperties = this.characterIterator.getSpanProperties(characterStyle);
        if (this.pendingCharCount > 0) {
            this.appendObject(spanProperties);
        }
        this.appendTextWithSpan("\ue001", spanProperties);
    }

    private void handleCommentReference(final int n, final CharacterStyle characterStyle) throws IOException {
        if (this.noteRefIndexes != null) {
            final int commentIndex = this.noteRefIndexes.indexOfValue(n);
            if (commentIndex == -1) {
                throw new AssertionError();
            }
            final int value = this.commentIndexes.get(commentIndex, -1);
            if (value == -1) {
                throw new AssertionError();
            }
            final Integer value2 = value;
            // A comment without a marked range is anchored at the reference itself
            if (!this.pendingCommentIndexes.contains(value2)) {
                this.currentBuilder.beginComment(value);
                this.currentBuilder.endComment(value);
            } else {
                this.pendingCommentIndexes.remove(value2);
            }
        }
    }

    private void updateCommentRanges(final int n) {
        if (this.commentStarts != null) {
            while (this.commentStarts.getFc(this.commentStartCursor) < n && this.commentStartCursor != this.commentStarts.getLength() - 1) {
                this.commentStartCursor = 1 + this.commentStartCursor;
            }
            while (this.commentEnds.getFc(this.commentEndCursor) < n && this.commentEndCursor != this.commentEnds.getLength() - 1) {
                this.commentEndCursor = 1 + this.commentEndCursor;
            }
            final boolean b = this.commentStarts.getFc(this.commentStartCursor) == n;
            final boolean b2 = this.commentEnds.getFc(this.commentEndCursor) == n;
            if (b || b2) {
                this.flushCharBuffer();
                if (b) {
                    for (int i = this.commentStartCursor; i < this.commentStarts.getLength() && this.commentStarts.getFc(i) == n; ++i) {
                        final int commentIndexByStart = this.findCommentIndexByStart(i);
                        if (commentIndexByStart == -1) {
                            throw new AssertionError();
                        }
                        this.currentBuilder.beginComment(commentIndexByStart);
                        this.pendingCommentIndexes.add(commentIndexByStart);
                    }
                }
                if (b2) {
                    for (int j = this.commentEndCursor; j < this.commentEnds.getLength() && this.commentEnds.getFc(j) == n; ++j) {
                        final int commentIndex = this.findCommentIndex(j);
                        if (commentIndex == -1) {
                            throw new AssertionError();
                        }
                        if (!this.pendingCommentIndexes.contains(commentIndex)) {
                            throw new AssertionError();
                        }
                        this.currentBuilder.endComment(commentIndex);
                    }
                }
            }
        }
    }

    public void addComment() {
        final ListProperties3 listProperties3 = new ListProperties3();
        listProperties3.putProperty(1401, new StringProperty(((FormatException) this.noteRefIndexes.get(this.commentCount)).name));
        final int addComment = ((IndexedTextLoader) this.currentBuilder).addEntry(listProperties3);
        this.commentIndexes.append(this.commentCount, addComment);
        ++this.commentCount;
    }

    public void addEndnote() {
        final NoteProperties noteProperties = new NoteProperties();
        noteProperties.putProperty(1500, IntProperty.of(0));
        final int addNote = ((IndexedTextLoader) this.currentBuilder).addEntry(noteProperties);
        this.endnoteIndexes.append(this.endnoteCount, addNote);
        ++this.endnoteCount;
    }

    public void addFootnote() {
        final NoteProperties noteProperties = new NoteProperties();
        noteProperties.putProperty(1500, IntProperty.of(0));
        final int addNote = ((IndexedTextLoader) this.currentBuilder).addEntry(noteProperties);
        this.footnoteIndexes.append(this.footnoteCount, addNote);
        ++this.footnoteCount;
    }

    public void addHeaderFooter() {
        final HeaderFooterProperties headerFooterProperties = new HeaderFooterProperties();
        final int n = this.headerFooterRanges.getCurrentIndex() - 1;
        // Stories come in groups of six per section
        final int n2 = n % 6;
        final boolean b = n2 == 0 || n2 == 1 || n2 == 4;
        IndexedTextLoader o;
        if (!b) {
            o = this.documentLoader.getFooterStory();
        } else {
            o = this.documentLoader.getHeaderStory();
        }
        if (n <= 5) {
            o.addEntry(headerFooterProperties);
        } else {
            final int n3 = n / 6 - 1;
            int n4 = 0;
            if (n2 == 0 || n2 == 2) {
                n4 = 1;
            } else if (n2 == 1 || n2 == 3) {
                n4 = 0;
            } else if (n2 == 4 || n2 == 5) {
                n4 = 2;
            }
            headerFooterProperties.putProperty(1600, IntProperty.of(n4));
            final int f = o.addEntry(headerFooterProperties);
            if (!b) {
                this.footerIndexes[n4].put(n3, f);
            } else {
                this.headerIndexes[n4].put(n3, f);
            }
        }
        if (n2 == 2 || n2 == 3 || n2 == 5) {
            this.currentBuilder = this.documentLoader.getFooterStory();
        } else {
            this.currentBuilder = this.documentLoader.getHeaderStory();
        }
    }

    private void processSectionBreak() throws IOException {
        final int n = this.sectionTable.getCurrentIndex() - 1;
        this.processSection((Sed) this.sectionTable.get(n), n);
    }

    private void processCommentRanges() throws Exception {
        this.commentCount = 0;
        this.currentBuilder = this.documentLoader.getCommentStory();
        final int n = this.fileInfoBlock.getMainTextLength() + this.fileInfoBlock.getFootnoteTextLength() + this.fileInfoBlock.getHeaderTextLength();
        final int n2 = n + this.fileInfoBlock.getCommentTextLength();
        if (n < n2) {
            this.processRange(n, n2, new StreamVisitor[]{new CommentRangeHandler(n)});
        }
        this.currentBuilder.finish();
    }

    private void processEndnoteRanges() throws Exception {
        this.endnoteCount = 0;
        this.currentBuilder = this.documentLoader.getEndnoteStory();
        final int n = this.fileInfoBlock.getMainTextLength() + this.fileInfoBlock.getFootnoteTextLength() + this.fileInfoBlock.getHeaderTextLength() + this.fileInfoBlock.getCommentTextLength();
        final int n2 = n + this.fileInfoBlock.getEndnoteTextLength();
        if (n < n2) {
            this.processRange(n, n2, new StreamVisitor[]{new EndnoteRangeHandler(n)});
        }
        this.currentBuilder.finish();
    }

    private void processFootnoteRanges() throws Exception {
        this.footnoteCount = 0;
        this.currentBuilder = this.documentLoader.getFootnoteStory();
        final int mainTextLength = this.fileInfoBlock.getMainTextLength();
        final int n = mainTextLength + this.fileInfoBlock.getFootnoteTextLength();
        if (mainTextLength < n) {
            this.processRange(mainTextLength, n, new StreamVisitor[]{new FootnoteRangeHandler(mainTextLength)});
        }
        this.currentBuilder.finish();
    }

    private void processHeaderFooterRanges() throws Exception {
        this.currentBuilder = this.documentLoader.getHeaderStory();
        final int n = this.fileInfoBlock.getMainTextLength() + this.fileInfoBlock.getFootnoteTextLength();
        final int n2 = n + this.fileInfoBlock.getHeaderTextLength();
        if (n < n2) {
            this.processRange(n, n2, new StreamVisitor[]{new HeaderFooterRangeHandler(n)});
        }
        this.currentBuilder.finish();
    }

    private void finishTables() throws IOException {
    }

    private void processSections() throws Exception {
        this.mainTextActive = true;
        this.currentBuilder = this.documentLoader.getMainStory();
        this.processRange(0, this.fileInfoBlock.getMainTextLength(), new StreamVisitor[]{new SectionRangeHandler()});
        if (this.sectionTable.getLastFc() >= this.fileInfoBlock.getMainTextLength()) {
            this.processSection((Sed) this.sectionTable.get(this.sectionTable.getLength() - 1), this.sectionTable.getLength() - 1);
        }
    }

    private void finishFrames() throws IOException {
    }

    private void processRange(final int n, final int n2, final StreamVisitor[] array) throws IOException, LoadCanceledException, CloneNotSupportedException {
        if (n >= n2) {
            throw new AssertionError();
        }
        if (array == null) {
            throw new AssertionError();
        }
        // Writes three red notice paragraphs once at the start of the main text
        if (this.mainTextActive && !this.commentsWritten) {
            final SpanProperties set = new SpanProperties();
            final CharacterDefaults shading = new CharacterDefaults();
            shading.putProperty(108, new ColorProperty(-65536));
            final SectionFlags sectionFlags = new SectionFlags();
            set.shading = shading;
            String str1 = new String(ArrayUtils.decodeBase64(DefaultImage.TEXT_PART_1)) + new Character('\r');
            this.currentBuilder.insertText(str1);
            this.appendObject(set);
            this.appendParagraph(sectionFlags);
            String str2 = new String(ArrayUtils.decodeBase64(DefaultImage.TEXT_PART_2)) + new Character('\r');
            this.currentBuilder.insertText(str2);
            this.appendObject(set);
            this.appendParagraph(sectionFlags);
            String str3 = new String(ArrayUtils.decodeBase64(DefaultImage.TEXT_PART_3)) + new Character('\r');
            this.currentBuilder.insertText(str3);
            this.appendObject(set);
            this.appendParagraph(sectionFlags);
            this.commentsWritten = true;
        }
        this.pendingCharCount = 0;
        this.characterIterator.seek(n);
        for (int i = 0; i < array.length; ++i) {
            array[i].leave(n);
        }
        this.bookmarkStartCursor = 0;
        this.bookmarkEndCursor = 0;
        this.commentStartCursor = 0;
        this.commentEndCursor = 0;
        this.updateBookmarks(n);
        this.updateCommentRanges(n);
        if (this.footnoteRefs != null) {
            this.footnoteRefs.seekFirstAfter(n);
        }
        if (this.endnoteRefs != null) {
            this.endnoteRefs.seekFirstAfter(n);
        }
        SectionFlags sectionFlags2 = null;
        CharacterStyle characterStyle = null;
        while (this.characterIterator.charPos < n2) {
            this.characterIterator.seekText();
            sectionFlags2 = this.characterIterator.getCharacterProperties();
            characterStyle = this.getParagraphStyle(sectionFlags2);
            if (sectionFlags2.extra != this.tableDepth) {
                if (sectionFlags2.extra > this.tableDepth) {
                    while (sectionFlags2.extra > this.tableDepth) {
                        this.currentBuilder.beginTable();
                        final PropertyStack e = new PropertyStack();
                        this.tableDepth++;
                        e.count = this.tableDepth;
                        this.tableStack.push(e);
                    }
                } else {
                    while (sectionFlags2.extra < this.tableDepth) {
                        final PropertyStack propertyStack = this.tableStack.pop();
                        this.currentBuilder.applyRowProperties(propertyStack.tableProps);
                        this.currentBuilder.endTable();
                        --this.tableDepth;
                    }
                }
            }
            if (sectionFlags2.flag3) {
                if (!this.tableStack.isEmpty()) {
                    final PropertyStack propertyStack2 = this.tableStack.peek();
                    if (sectionFlags2.flag2) {
                        propertyStack2.pop();
                    }
                    this.characterIterator.setDocumentTable(this.tableStack.peek());
                } else {
                    throw new AssertionError();
                }
            }
            this.cellContentCount = 0;
            boolean b = false;
            while (this.characterIterator.hasMoreText()) {
                this.characterIterator.seekSpan();
                SpanProperties set2 = null;
                while (this.characterIterator.hasMoreSpans() && this.characterIterator.hasMoreText()) {
                    char c = this.characterIterator.getChar();
                    for (int j = 0; j < array.length; ++j) {
                        array[j].enter(this.characterIterator.charPos);
                    }
                    if (this.characterIterator.charPos % 100 == 0) {
                        this.checkCanceled();
                    }
                    if (set2 == null) {
                        set2 = this.characterIterator.getSpanProperties(characterStyle);
                    }
                    if (set2.italic) {
                        c = set2.character;
                    }
                    this.advanceProgress(1);
                    b = false;
                    boolean b2 = false;
                    final BooleanProperty booleanProperty = (BooleanProperty) set2.shading.getProperty(131);
                    if (booleanProperty == null) {
                        b2 = false;
                    } else {
                        b2 = booleanProperty.getBoolean();
                    }
                    if (!b2) {
                        switch (c) {
                            case 1: {
                                if (!this.inFieldCode) {
                                    if (this.pendingCharCount > 0) {
                                        this.appendObject(set2);
                                    }
                                    this.appendPicture(set2);
                                }
                                break;
                            }
                            case 7: {
                                if (sectionFlags2.flag2) {
                                    ++this.cellContentCount;
                                    break;
                                }
                                this.appendChar('\n');
                                b = true;
                                break;
                            }
                            case 2: {
                                if (this.footnoteRefs != null && this.footnoteRefs.isCurrentEqual(this.characterIterator.charPos - 1)) {
                                    this.appendChar('\ue004');
                                    break;
                                }
                                if (this.endnoteRefs != null && this.endnoteRefs.isCurrentEqual(this.characterIterator.charPos - 1)) {
                                    this.appendChar('\ue003');
                                    break;
                                }
                                if (this.pendingCharCount > 0) {
                                    this.appendObject(set2);
                                }
                                if (this.currentBuilder == this.documentLoader.getFootnoteStory()) {
                                    this.appendTextWithSpan("\ue006", set2);
                                    break;
                                }
                                if (this.currentBuilder == this.documentLoader.getEndnoteStory()) {
                                    this.appendTextWithSpan("\ue007", set2);
                                    break;
                                }
                                this.appendChar(c);
                                break;
                            }
                            case 3: {
                                this.appendChar(c);
                                break;
                            }
                            case 5: {
                                if (this.currentBuilder != this.documentLoader.getCommentStory()) {
                                    this.handleCommentReference(this.characterIterator.charPos - 1, characterStyle);
                                    break;
                                }
                                if (this.pendingCharCount > 0) {
                                    this.appendObject(set2);
                                }
                                this.appendTextWithSpan("\ue00a", set2);
                                break;
                            }
                            case 8: {
                                if (!this.inFieldCode) {
                                    if (this.pendingCharCount > 0) {
                                        this.appendObject(set2);
                                    }
                                    this.appendEmbeddedObject(set2);
                                }
                                break;
                            }
                            case 30: {
                                this.appendChar('\u2011');
                                break;
                            }
                            case 31: {
                                if (this.pendingCharCount > 0) {
                                    this.appendObject(set2);
                                }
                                this.appendTextWithSpan("\ue00b", set2);
                                break;
                            }
                            case 40: {
                                this.appendChar(c);
                                break;
                            }
                            case 14: {
                                this.appendBreak(characterStyle);
                                break;
                            }
                            case 19: {
                                if (this.pendingCharCount > 0) {
                                    this.appendObject(set2);
                                }
                                this.beginFieldCode();
                                break;
                            }
                            case 20: {
                                this.endFieldCode(set2);
                                break;
                            }
                            case 21: {
                                this.endField();
                                break;
                            }
                            case 11: {
                                if (this.pendingCharCount > 0) {
                                    this.appendObject(set2);
                                }
                                this.appendTextWithSpan("\ue002", set2);
                                break;
                            }
                            case 12: {
                                this.readParagraphStyleSpan(characterStyle);
                                break;
                            }
                            case 13: {
                                if (sectionFlags2.flag2) {
                                    ++this.cellContentCount;
                                    break;
                                }
                                this.appendChar('\n');
                                break;
                            }
                            default: {
                                this.appendChar(c);
                                break;
                            }
                        }
                    } else if (c == '\u0007' && !sectionFlags2.flag2) {
                        b = true;
                    }
                    if (this.footnoteRefs != null) {
                        if (this.footnoteRefs.isCurrentEqual(this.characterIterator.charPos - 1)) {
                            final SpanProperties set3 = (SpanProperties) set2.clone();
                            final int currentIndex = this.footnoteRefs.getCurrentIndex();
                            final int value = this.footnoteIndexes.get(currentIndex, -1);
                            if (value != -1) {
                                set3.shading.putProperty(125, IntProperty.of(value));
                                this.appendObject(set3);
                            }
                        }
                        this.footnoteRefs.advancePast(this.characterIterator.charPos);
                    }
                    if (this.endnoteRefs != null) {
                        if (this.endnoteRefs.isCurrentEqual(this.characterIterator.charPos - 1)) {
                            final SpanProperties set4 = (SpanProperties) set2.clone();
                            final int currentIndex2 = this.endnoteRefs.getCurrentIndex();
                            final int value2 = this.endnoteIndexes.get(currentIndex2, -1);
                            if (value2 != -1) {
                                set4.shading.putProperty(124, IntProperty.of(value2));
                                this.appendObject(set4);
                            }
                        }
                        this.endnoteRefs.advancePast(this.characterIterator.charPos);
                    }
                    this.updateBookmarks(this.characterIterator.charPos);
                    this.updateCommentRanges(this.characterIterator.charPos);
                }
                if (this.pendingCharCount > 0) {
                    this.appendObject(this.characterIterator.getSpanProperties(characterStyle));
                }
            }
            if (!sectionFlags2.flag2 || this.cellContentCount <= 0) {
                this.appendParagraph(sectionFlags2);
            }
            for (int k = 0; k < array.length; ++k) {
                if (array[k].accept(this.characterIterator.charPos)) {
                    array[k].onRangeStart();
                }
            }
            if (!sectionFlags2.flag2) {
                if (!b && !sectionFlags2.flag1) {
                    continue;
                }
                if (!this.tableStack.isEmpty()) {
                    final PropertyStack propertyStack3 = this.tableStack.peek();
                    if (this.cellContentCount > 0) {
                        final ElementDefaults peek = propertyStack3.peek();
                        this.currentBuilder.applyCellProperties(peek);
                        this.currentBuilder.endTableCell();
                    }
                    propertyStack3.pushDefault();
                } else {
                    throw new AssertionError();
                }
            } else {
                final PropertyStack propertyStack4 = this.tableStack.peek();
                if (this.cellContentCount > 0) {
                    this.currentBuilder.applyRowMarkProperties(propertyStack4.docProps);
                    this.currentBuilder.endRow();
                }
                propertyStack4.reset();
            }
        }
    }

    @Override
    public void prepare(final File file, final TempFilesManager tempFilesManager, final LoaderListener loaderListener) throws Exception, DocumentLoadException, LoadCanceledException {
        super.prepare(file, tempFilesManager, loaderListener);
        this.wordDocStreams = new WordDocumentFile(this.file);
        if (this.passwordRequired) {
            final String providePassword = loaderListener.providePassword();
            if (providePassword == null) {
                throw new LoadCanceledException();
            }
            this.wordDocStreams.setPassword(providePassword);
        }
        try {
            this.dataStream = this.wordDocStreams.getDataStream();
        } catch (Exception ignored) {
            this.dataStream = null;
        }
        this.fibStream = this.wordDocStreams.getWordDocumentStream();
        final Iterator<ImageSource> iterator = this.embeddedObjects.iterator();
        while (iterator.hasNext()) {
            ((PictureHolder) iterator.next()).setStream(this.dataStream);
        }
    }

    private void appendEmbeddedObject(final SpanProperties spanProperties) throws IOException {
        ++this.cellContentCount;
        final PictureHolder image = new PictureHolder();
        this.embeddedObjects.add(image);
        final int addPicture = this.documentLoader.addPicture(image);
        spanProperties.shading.putProperty(121, IntProperty.of(addPicture));
        this.currentBuilder.applySpanProperties(spanProperties.shading);
        this.currentBuilder.insertText("\ue005");
        this.currentBuilder.endSpan();
    }

    private void appendPicture(final SpanProperties spanProperties) throws IOException {
        final int istd = spanProperties.istd;
        PictureHolder image;
        if (istd != -1) {
            image = new PictureHolder(this.dataStream, istd);
            this.updateMaxImageRefId(image.getDataSize());
        } else {
            image = new PictureHolder();
        }
        this.embeddedObjects.add(image);
        final int addPicture = this.documentLoader.addPicture(image);
        spanProperties.shading.putProperty(121, IntProperty.of(addPicture));
        final Size dimensions = image.getDimensions();
        if (dimensions != null) {
            spanProperties.shading.putProperty(122, dimensions);
        }
        ++this.cellContentCount;
        this.currentBuilder.applySpanProperties(spanProperties.shading);
        this.currentBuilder.insertText("\ue005");
        this.currentBuilder.endSpan();
    }

    public void onProgress(final long n, final long n2) {
    }

    private void endFieldCode(final SpanProperties spanProperties) {
        this.inFieldCode = false;
        final FieldCodes fieldCodes = new FieldCodes();
        final RunGlobals runGlobals = this.fieldStack.peek();
        runGlobals.separatorSeen = true;
        fieldCodes.putProperty(700, new StringProperty(runGlobals.fieldCode));
        if (spanProperties != null && spanProperties.istd != -1) {
            fieldCodes.putProperty(1, new UnknownData(ReaderConstants.baseOffset, spanProperties.istd, 0));
        }
        this.currentBuilder.beginField(fieldCodes);
    }

    private void beginFieldCode() {
        this.inFieldCode = true;
        final RunGlobals e = new RunGlobals();
        this.fieldStack.push(e);
    }

    public void updateMaxImageRefId(final int maxImageRefId) {
        if (this.maxImageRefId < maxImageRefId) {
            this.maxImageRefId = maxImageRefId;
        }
    }

    private void advanceProgress(final int n) {
        this.progressCount = n + this.progressCount;
        this.onProgress((int) (1000L * this.progressCount / this.totalCharCount));
    }

    class CommentRangeHandler implements StreamVisitor {
        int offset;

        public CommentRangeHandler(final int offset) {
            this.offset = offset;
        }

        public void onRangeStart() throws IOException {
            DocumentConverter.this.addComment();
        }

        public boolean accept(final int n) {
            return DocumentConverter.this.commentRanges.isCurrentEqual(n - this.offset);
        }

        public void enter(final int n) {
            DocumentConverter.this.commentRanges.advancePast(n - this.offset);
        }

        public void leave(final int n) {
            DocumentConverter.this.commentRanges.seekFirstAfter(n - this.offset);
        }
    }

    class EndnoteRangeHandler implements StreamVisitor {
        int offset;

        public EndnoteRangeHandler(final int offset) {
            this.offset = offset;
        }

        public void onRangeStart() throws IOException {
            DocumentConverter.this.addEndnote();
        }

        public boolean accept(final int n) {
            return DocumentConverter.this.endnoteRanges.isCurrentEqual(n - this.offset);
        }

        public void enter(final int n) {
            DocumentConverter.this.endnoteRanges.advancePast(n - this.offset);
        }

        public void leave(final int n) {
            DocumentConverter.this.endnoteRanges.seekFirstAfter(n - this.offset);
        }
    }

    class FootnoteRangeHandler implements StreamVisitor {
        int offset;

        public FootnoteRangeHandler(final int offset) {
            this.offset = offset;
        }

        public void onRangeStart() throws IOException {
            DocumentConverter.this.addFootnote();
        }

        public boolean accept(final int n) {
            return DocumentConverter.this.footnoteRanges.isCurrentEqual(n - this.offset);
        }

        public void enter(final int n) {
            DocumentConverter.this.footnoteRanges.advancePast(n - this.offset);
        }

        public void leave(final int n) {
            DocumentConverter.this.footnoteRanges.seekFirstAfter(n - this.offset);
        }
    }

    class HeaderFooterRangeHandler implements StreamVisitor {
        int offset;

        HeaderFooterRangeHandler(final int offset) {
            this.offset = offset;
        }

        public void onRangeStart() throws IOException {
            DocumentConverter.this.addHeaderFooter();
        }

        public boolean accept(final int n) {
            return DocumentConverter.this.headerFooterRanges.isCurrentEqual(n - this.offset);
        }

        public void enter(final int n) {
            DocumentConverter.this.headerFooterRanges.advancePast(n - this.offset);
            final int n2 = DocumentConverter.this.headerFooterRanges.getCurrentIndex() - 1;
            final int n3 = n2 % 6;
            if (n3 != 0 && n3 != 1 && n3 != 4) {
                DocumentConverter.this.currentBuilder = DocumentConverter.this.documentLoader.getFooterStory();
            } else {
                DocumentConverter.this.currentBuilder = DocumentConverter.this.documentLoader.getHeaderStory();
            }
        }

        public void leave(final int n2) {
            DocumentConverter.this.headerFooterRanges.seekFirstAfter(n2 - this.offset);
        }
    }

    class SectionRangeHandler implements StreamVisitor {
        public void onRangeStart() throws IOException {
            DocumentConverter.this.processSectionBreak();
        }

        public boolean accept(final int n) {
            return DocumentConverter.this.sectionTable.isCurrentEqual(DocumentConverter.this.characterIterator.charPos);
        }

        public void enter(final int n2) {
            DocumentConverter.this.sectionTable.advancePast(n2);
        }

        public void leave(final int n2) {
            DocumentConverter.this.sectionTable.seekFirstAfter(n2);
        }
    }
    private boolean commentsWritten = false;
}
