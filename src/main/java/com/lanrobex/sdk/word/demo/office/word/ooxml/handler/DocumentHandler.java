/*
 * Declares the callbacks through which OOXML parsing hands a word-processing document to its
 * receiver: content events (runs, paragraphs, tables, fields, notes, bookmarks, hyperlinks,
 * drawings), property and style definitions, and numbering definitions. Alongside them are lookups
 * that map names, ids or relationship ids to int indices, and getters for shared objects such as
 * section, page setup and header/footer data. Paired begin/end and start/separate/end methods mark
 * nested structures in the order they arrive. It extends OOXMLParser.OOXMLSaver, so an
 * implementation also meets that contract.
 */
package com.lanrobex.sdk.word.demo.office.word.ooxml.handler;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;
import com.lanrobex.sdk.word.demo.office.ooxml.namespaces.NamespaceDeclaration;
import com.lanrobex.sdk.word.demo.office.word.document.EditActions;
import com.lanrobex.sdk.word.demo.office.word.document.TextEditor;
import com.lanrobex.sdk.word.demo.office.word.props.DocumentDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ElementDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ListProperties;
import com.lanrobex.sdk.word.demo.office.word.props.ListProperties3;
import com.lanrobex.sdk.word.demo.office.word.props.Property;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults2;
import com.lanrobex.sdk.word.demo.office.word.props.StringProperty;
import com.lanrobex.sdk.word.demo.office.word.props.TypedValue;

import java.util.LinkedList;

public interface DocumentHandler extends OOXMLParser.OOXMLSaver {

	/**
	 * Interface fields are implicitly public static final; these three state values are 0, 1 and
	 * 2.
	 */
	final int STATE_IDLE = 0;

	final int STATE_ACTIVE = 1;

	final int STATE_PAUSED = 2;

	/**
	 * Adds a whole list of entries under one list id, where addListItem adds a single one.
	 */
	void addAllListItems(int listId, LinkedList<NamespaceDeclaration> list);

	/** A row's trPr. */
	void setRowProperties(SectionDefaults2 rowProperties);

	void addComment(TypedValue comment);

	void addDrawing(SectionDefaults drawing);

	void addField(String type);

	void addHyperlink(String type, String link);

	/** A cell's tcPr. */
	void setCellProperties(ElementDefaults cellProperties);

	void addLink(String type, String link, String info, String target);

	void addListItem(int listId, NamespaceDeclaration propId);

	void addNote(String ChildClassName);

	/** A row's tblPrEx. */
	void setTableProperties(DocumentDefaults exceptions);

	void addStyle(StyleDefinition styleDef);

	void addTabStop(int nTabId, Property tab);

	void applyParagraphProps(ListProperties newPapProps, int ipos);

	void applyRunProps(ListProperties newChpProps, int ipos);

	void beginBookmark(String type);

	void beginNote();

	void beginRun();

	void beginTable();

	/**
	 * Headers and footers are looked up by their type together with the relationship id that names
	 * their part.
	 */
	int getHeaderIndex(int type, String relationshipId);
	
	void endBookmark(String type);

	void endNote();

	void endParagraph();

	void endRun();

	void endTable();
	
	void endDocument();
	
	/**
	 * Returns an index for a bookmark name; hasBookmark only tests whether the name is present.
	 */
	int getBookmarkIndex(String s);

	int getFontIndex(String name);

	int getFootnoteIndex(String id);

	int getEndnoteIndex(String id);

	ThemeStore getHeaderFooter();

	int getListLevel(int nNumberingID);

	int getNumberingIndex(int nNumberingId);

	EditActions getSectionProps();

	int getFooterIndex(int type, String relationshipId);

	/**
	 * The only index lookup here declared to throw OOXMLException.
	 */
	int getStyleIndex(String type) throws OOXMLException;

	boolean hasBookmark(String type);

	void setCellProps(int count, ListProperties3 cellAttributes);

	void setOutlineLevel(int cpEndOffset);

	/**
	 * String-keyed overload, which can throw OOXMLException; the int-keyed overload below takes a
	 * StringProperty.
	 */
	void setProperty(String cellWidth, String value) throws OOXMLException;

	/** A document property from the core properties part: 600 title, 601 subject, 602 creator, 603 description. */
	void setProperty(int id, StringProperty value);
	
	void setSection(DocumentDefaults sectionInfo);
	
	TextEditor getPageSetup();

	/** A field starts; its instruction follows, then its result after separateField. */
	void startField();

	void appendFieldInstruction(String instruction);

	void separateField();

	void endField();

	void endHyperlink();

	/** numbering: an abstractNum's list properties, by its id. */
	void putAbstractNum(ListProperties properties, int abstractNumId);

	/**
	 * Returns the index for an abstractNum id stored through putAbstractNum.
	 */
	int getAbstractNumIndex(int abstractNumId);

	/** numbering: a num's list properties, by its id. */
	void putNum(ListProperties properties, int numId);

	/** A footnote, endnote or comment of a notes part starts; its id is what references name. */
	void beginNoteItem(String id, String author, String initials);

	void endNoteItem();
	
}
