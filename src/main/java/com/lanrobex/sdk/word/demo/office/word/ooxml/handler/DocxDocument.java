package com.lanrobex.sdk.word.demo.office.word.ooxml.handler;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.namespaces.NamespaceDeclaration;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;
import com.lanrobex.sdk.word.demo.office.word.document.EditActions;
import com.lanrobex.sdk.word.demo.office.word.document.TextEditor;
import com.lanrobex.sdk.word.demo.office.word.document.IndexedTextLoader;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.names.DocxStreamNames;
import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.DocumentDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ElementDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.FieldCodes;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ListProperties;
import com.lanrobex.sdk.word.demo.office.word.props.ListProperties3;
import com.lanrobex.sdk.word.demo.office.word.props.Property;
import com.lanrobex.sdk.word.demo.office.word.props.PropertySet;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults2;
import com.lanrobex.sdk.word.demo.office.word.props.StringProperty;
import com.lanrobex.sdk.word.demo.office.word.props.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Stack;
import java.util.zip.ZipFile;

import org.xml.sax.Attributes;

/**
 * What the .docx handlers fill: it turns their callbacks into the edit actions of the document
 * model behind the TextEditor, keeps the tables that the parts share (styles, numbering, fonts,
 * bookmarks, relationships), and, as the parser's saver, keeps the XML of elements that are read
 * but not shown.
 */
public class DocxDocument implements DocumentHandler {

	/** The story that beginNote opens: set by the importer before it reads a part. */
	public static final int STORY_MAIN = 0;
	public static final int STORY_HEADER = 1;
	public static final int STORY_FOOTER = 2;
	public static final int STORY_FOOTNOTE = 3;
	public static final int STORY_ENDNOTE = 4;
	public static final int STORY_COMMENT = 5;

	/** One open table: its tblPr and the properties of the row and cell being read. */
	static class TableState {
		DocumentDefaults tableProps;
		DocumentDefaults rowExceptions;
		SectionDefaults2 rowProps;
		ElementDefaults cellProps;
	}

	/** One open field: its instruction collects until the separator. */
	static class FieldState {
		StringBuilder instruction = new StringBuilder();
		boolean separated;
	}

	protected TextEditor editor;
	protected ZipFile zipFile;
	protected DocxStreamNames relationships;
	protected ThemeStore themeStore;
	protected HashMap<String, String> contentTypes;
	protected EditActions current;
	protected int story = STORY_MAIN;
	protected int state = STATE_IDLE;

	protected HashMap<String, Integer> styleIds = new HashMap<String, Integer>();
	protected HashMap<String, Integer> imageIndexes = new HashMap<String, Integer>();
	protected HashMap<Integer, ListProperties> abstractNums = new HashMap<Integer, ListProperties>();
	protected HashMap<Integer, ListProperties> nums = new HashMap<Integer, ListProperties>();
	protected HashMap<Integer, Integer> numIndexes = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> abstractNumIndexes = new HashMap<Integer, Integer>();
	protected HashMap<String, PropertySet> bookmarks = new HashMap<String, PropertySet>();
	protected Stack<TableState> tables = new Stack<TableState>();
	protected Stack<FieldState> fields = new Stack<FieldState>();
	protected HashMap<Integer, HashMap<String, Integer>> noteEntries = new HashMap<Integer, HashMap<String, Integer>>();
	protected HashSet<String> commentsOpened = new HashSet<String>();
	protected String itemId;
	protected String partId;
	protected ListProperties3 itemProperties;
	protected LinkedList<NamespaceDeclaration> namespaces = new LinkedList<NamespaceDeclaration>();
	protected ArrayList<TypedValue> savedRanges = new ArrayList<TypedValue>();
	protected int outlineLevel;
	protected PropertySet documentInfo = new PropertySet();

	/** The saver's output: the XML of elements kept unread. */
	protected ByteArrayOutputStream saved = new ByteArrayOutputStream();
	protected long savedStart;

	public DocxDocument(TextEditor editor, ZipFile zipFile, DocxStreamNames relationships,
			ThemeStore themeStore, HashMap<String, String> contentTypes) {
		this.editor = editor;
		this.zipFile = zipFile;
		this.relationships = relationships;
		this.themeStore = themeStore;
		this.contentTypes = contentTypes;
		this.current = editor.getMainStory();
	}

	public void setStory(int story) {
		this.story = story;
	}

	/** A header or footer part is read next: its text becomes one entry of its story. */
	public void setHeaderFooterPart(int story, String relationshipId) {
		this.story = story;
		this.partId = relationshipId;
	}

	// --- stories -------------------------------------------------------------------------

	/**
	 * Opens the story of the part being read.
	 */
	@Override
	public void beginNote() {
		switch (story) {
		case STORY_HEADER:
			current = editor.getHeaderStory();
			break;
		case STORY_FOOTER:
			current = editor.getFooterStory();
			break;
		case STORY_FOOTNOTE:
			current = editor.getFootnoteStory();
			break;
		case STORY_ENDNOTE:
			current = editor.getEndnoteStory();
			break;
		case STORY_COMMENT:
			current = editor.getCommentStory();
			break;
		default:
			current = editor.getMainStory();
		}
		state = STATE_ACTIVE;
	}

	/**
	 * The part ends. A header or footer part is an entry of its story, found again by its
	 * relationship id; the other stories end with their part.
	 */
	@Override
	public void endNote() {
		if (story == STORY_HEADER || story == STORY_FOOTER) {
			int index = ((IndexedTextLoader) current).addEntry(null);
			noteIndexes(story).put(partId, Integer.valueOf(index));
		} else {
			current.finish();
		}
		current = editor.getMainStory();
		state = STATE_IDLE;
	}

	@Override
	public EditActions getSectionProps() {
		return current;
	}

	@Override
	public TextEditor getPageSetup() {
		return editor;
	}

	@Override
	public ThemeStore getHeaderFooter() {
		return themeStore;
	}

	// --- paragraphs, sections --------------------------------------------------------------


	/**
	 * The body's last sectPr ends the last section.
	 */
	@Override
	public void addDrawing(SectionDefaults sectionProperties) {
		current.applySectionProperties(sectionProperties);
		current.endSection();
	}


	@Override
	public void setOutlineLevel(int level) {
		outlineLevel = level;
	}

	// --- tables ----------------------------------------------------------------------------

	/** A tbl starts. */
	@Override
	public void endDocument() {
		tables.push(new TableState());
		current.beginTable();
	}

	/** A tbl ends. */
	@Override
	public void endRun() {
		TableState table = tables.pop();
		if (table.tableProps != null) {
			current.applyRowProperties(table.tableProps);
		}
		current.endTable();
	}

	/** A tr ends. */
	@Override
	public void beginRun() {
		TableState table = tables.peek();
		if (table.rowProps != null) {
			current.applyRowMarkProperties(table.rowProps);
		}
		current.endRow();
		table.rowProps = null;
		table.rowExceptions = null;
	}

	/** A tc ends. */
	@Override
	public void beginTable() {
		TableState table = tables.peek();
		if (table.cellProps != null) {
			current.applyCellProperties(table.cellProps);
		}
		current.endTableCell();
		table.cellProps = null;
	}


	/** The table's tblPr. */
	@Override
	public void setSection(DocumentDefaults tableProperties) {
		tables.peek().tableProps = tableProperties;
	}

	/** A row's tblPrEx. */
	@Override
	public void setTableProperties(DocumentDefaults exceptions) {
		tables.peek().rowExceptions = exceptions;
	}

	@Override
	public void setRowProperties(SectionDefaults2 rowProperties) {
		tables.peek().rowProps = rowProperties;
	}

	@Override
	public void setCellProperties(ElementDefaults cellProperties) {
		tables.peek().cellProps = cellProperties;
	}


	// --- bookmarks ---------------------------------------------------------------------------

	/**
	 * A bookmarkStart: the name is property 400; a name starting with '_' marks a hidden one.
	 */
	@Override
	public void addLink(String id, String name, String colFirst, String colLast) {
		PropertySet props = new PropertySet();
		props.putProperty(400, new StringProperty(name));
		if (name.length() > 0 && name.charAt(0) == '_') {
			props.putProperty(401, BooleanProperty.TRUE);
		}
		bookmarks.put(id, props);
		current.beginBookmark(props);
	}

	/** A bookmarkEnd, by the id of its start. */
	@Override
	public void endBookmark(String id) {
		PropertySet props = bookmarks.remove(id);
		if (props != null) {
			current.endBookmark(props);
		}
	}



	// --- fields and hyperlinks ----------------------------------------------------------------

	@Override
	public void startField() {
		fields.push(new FieldState());
	}

	@Override
	public void appendFieldInstruction(String instruction) {
		if (!fields.isEmpty()) {
			fields.peek().instruction.append(instruction);
		}
	}

	/** The instruction is done: the field's codes are property 700. */
	@Override
	public void separateField() {
		if (fields.isEmpty() || fields.peek().separated) {
			return;
		}
		FieldState field = fields.peek();
		field.separated = true;
		FieldCodes codes = new FieldCodes();
		codes.putProperty(700, new StringProperty(field.instruction.toString().trim()));
		current.beginField(codes);
	}

	@Override
	public void endField() {
		if (fields.isEmpty()) {
			return;
		}
		separateField();
		fields.pop();
		current.closeField();
	}

	/**
	 * A hyperlink starts: its target, through the relationship id or the anchor, becomes a
	 * HYPERLINK field.
	 */
	@Override
	public void setProperty(String relationshipId, String anchor) throws OOXMLException {
		startField();
		String target = relationshipId == null ? null : relationships.getTargetById(relationshipId);
		appendFieldInstruction("HYPERLINK");
		if (target != null) {
			appendFieldInstruction(" \"" + target + "\"");
		}
		if (anchor != null) {
			appendFieldInstruction(" \\l \"" + anchor + "\"");
		}
		separateField();
	}

	@Override
	public void endHyperlink() {
		endField();
	}

	/** The document's properties, given to the editor as they are read. */
	@Override
	public void setProperty(int id, StringProperty value) {
		documentInfo.setProperty(id, value);
		editor.setElementProperties(documentInfo);
	}


	// --- notes and comments -----------------------------------------------------------------

	/**
	 * One footnote, endnote or comment of the notes part starts: its text follows in the story
	 * that beginNote opened.
	 */
	@Override
	public void beginNoteItem(String id, String author, String initials) {
		itemId = id;
		itemProperties = null;
		if (story == STORY_COMMENT) {
			itemProperties = new ListProperties3();
			if (author != null) {
				itemProperties.putProperty(1400, new StringProperty(author));
			}
			if (initials != null) {
				itemProperties.putProperty(1401, new StringProperty(initials));
			}
		}
	}

	/**
	 * The item ends: its text becomes the story's next entry, whose index the references in the
	 * body name.
	 */
	@Override
	public void endNoteItem() {
		int index = ((IndexedTextLoader) current).addEntry(itemProperties);
		if (itemId != null) {
			noteIndexes(story).put(itemId, Integer.valueOf(index));
		}
	}

	protected HashMap<String, Integer> noteIndexes(int story) {
		HashMap<String, Integer> map = noteEntries.get(Integer.valueOf(story));
		if (map == null) {
			map = new HashMap<String, Integer>();
			noteEntries.put(Integer.valueOf(story), map);
		}
		return map;
	}

	/** The entry index of the note or comment with this id in its story, -1 when there is none. */
	protected int noteIndex(int story, String id) {
		Integer index = noteIndexes(story).get(id);
		return index == null ? -1 : index.intValue();
	}

	/** The endnote a reference with this id points to. */
	@Override
	public int getEndnoteIndex(String id) {
		return noteIndex(STORY_ENDNOTE, id);
	}

	/** The footnote a reference with this id points to. */
	@Override
	public int getFootnoteIndex(String id) {
		return noteIndex(STORY_FOOTNOTE, id);
	}

	/** Whether the range of the comment with this id was opened. */
	@Override
	public boolean hasBookmark(String id) {
		return commentsOpened.contains(id);
	}

	/** The range of the comment with this id opens (commentRangeStart, or a lone reference). */
	@Override
	public void addNote(String id) {
		int index = noteIndex(STORY_COMMENT, id);
		commentsOpened.add(id);
		if (index != -1) {
			current.beginComment(index);
		}
	}

	/** The range of the comment with this id closes. */
	@Override
	public void addField(String id) {
		int index = noteIndex(STORY_COMMENT, id);
		if (index != -1) {
			current.endComment(index);
		}
	}

	// --- styles, fonts, numbering, images --------------------------------------------------

	@Override
	public void addStyle(StyleDefinition style) {
		int index = editor.addStyle(style.propertyHandler);
		styleIds.put(style.styleId, Integer.valueOf(index));
	}

	/** The index of a style by its id, -1 when there is none. */
	@Override
	public int getBookmarkIndex(String styleId) {
		Integer index = styleIds.get(styleId);
		if (index == null) {
			return editor.findStyleName(styleId);
		}
		return index.intValue();
	}

	/**
	 * The index of the image that relationship id names, -1 when there is none. Each image part is
	 * added once.
	 */
	@Override
	public int getStyleIndex(String relationshipId) throws OOXMLException {
		Integer index = imageIndexes.get(relationshipId);
		if (index != null) {
			return index.intValue();
		}
		String path = relationships.getPathById(relationshipId);
		if (path == null || zipFile.getEntry(path) == null) {
			return -1;
		}
		int i = editor.addPicture(new ZipImagePart(zipFile, path, getContentType(path)));
		imageIndexes.put(relationshipId, Integer.valueOf(i));
		return i;
	}

	protected String getContentType(String path) {
		String type = contentTypes.get("/" + path);
		if (type == null) {
			int dot = path.lastIndexOf('.');
			type = contentTypes.get(path.substring(dot + 1).toLowerCase());
		}
		return type;
	}

	/** The index of a font by its name, -1 when the font table has none. */
	@Override
	public int getFontIndex(String name) {
		return editor.findFontName(name);
	}

	@Override
	public void putAbstractNum(ListProperties properties, int abstractNumId) {
		abstractNums.put(Integer.valueOf(abstractNumId), properties);
	}

	/** The list index of an abstractNum, -1 when there is none. */
	@Override
	public int getAbstractNumIndex(int abstractNumId) {
		return listIndex(abstractNums, abstractNumIndexes, abstractNumId);
	}

	@Override
	public void putNum(ListProperties properties, int numId) {
		nums.put(Integer.valueOf(numId), properties);
	}

	/** The list index of a num, -1 when there is none. */
	@Override
	public int getNumberingIndex(int numId) {
		return listIndex(nums, numIndexes, numId);
	}

	/** Adds the list properties of id to the document once and returns their list index, -1 when there are none. */
	private int listIndex(HashMap<Integer, ListProperties> lists, HashMap<Integer, Integer> indexes, int id) {
		Integer index = indexes.get(Integer.valueOf(id));
		if (index != null) {
			return index.intValue();
		}
		ListProperties properties = lists.get(Integer.valueOf(id));
		if (properties == null) {
			return -1;
		}
		int i = editor.addListProperties(properties);
		indexes.put(Integer.valueOf(id), Integer.valueOf(i));
		return i;
	}


	/**
	 * Header and footer references: the entry of the part with this relationship id in the
	 * header story (getHeaderIndex) or the footer story (getFooterIndex), -1 when there is none.
	 */
	@Override
	public int getHeaderIndex(int type, String relationshipId) {
		return noteIndex(STORY_HEADER, relationshipId);
	}

	@Override
	public int getFooterIndex(int type, String relationshipId) {
		return noteIndex(STORY_FOOTER, relationshipId);
	}

	// --- members of DocumentHandler that no .docx handler calls ---------------------------

	@Override
	public void addHyperlink(String relationshipId, String link) {
	}

	@Override
	public void addTabStop(int tabId, Property tab) {
	}

	@Override
	public void applyParagraphProps(ListProperties properties, int position) {
	}

	@Override
	public void applyRunProps(ListProperties properties, int position) {
	}

	@Override
	public void beginBookmark(String id) {
	}

	@Override
	public void endParagraph() {
	}

	@Override
	public void endTable() {
	}

	@Override
	public int getListLevel(int numId) {
		return -1;
	}

	@Override
	public void setCellProps(int count, ListProperties3 cellAttributes) {
	}

	// --- namespaces and the saver ------------------------------------------------------------

	@Override
	public void addAllListItems(int position, LinkedList<NamespaceDeclaration> list) {
		namespaces.addAll(position, list);
	}

	@Override
	public void addListItem(int position, NamespaceDeclaration entry) {
		namespaces.add(position, entry);
	}

	@Override
	public void addComment(TypedValue range) {
		savedRanges.add(range);
	}

	@Override
	public void begin() throws IOException {
		savedStart = saved.size();
	}

	@Override
	public int getCurrentPosition() throws IOException {
		return saved.size();
	}

	@Override
	public long getBytePosition() {
		return savedStart;
	}

	@Override
	public void writeStartElement(String name, Attributes attributes) throws IOException {
		StringBuilder b = new StringBuilder("<").append(name);
		for (int i = 0; i < attributes.getLength(); i++) {
			b.append(' ').append(attributes.getQName(i)).append("=\"")
					.append(escape(attributes.getValue(i))).append('"');
		}
		write(b.append('>').toString());
	}

	@Override
	public void writeCharacters(char[] ch, int start, int length) throws IOException {
		write(escape(new String(ch, start, length)));
	}

	@Override
	public void writeEndElement(String name) throws IOException {
		write("</" + name + ">");
	}

	protected void write(String s) throws IOException {
		saved.write(s.getBytes("UTF-8"));
	}

	protected static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
