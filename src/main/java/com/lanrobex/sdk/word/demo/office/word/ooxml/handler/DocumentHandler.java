package com.lanrobex.sdk.word.demo.office.word.ooxml.handler;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;
import com.lanrobex.sdk.word.demo.office.ooxml.list.ListEntry;
import com.lanrobex.sdk.word.demo.office.word.document.EditActions;
import com.lanrobex.sdk.word.demo.office.word.document.TextEditor;
import com.lanrobex.sdk.word.demo.office.word.props.DocumentDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ElementDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ListProperties;
import com.lanrobex.sdk.word.demo.office.word.props.ListProperties3;
import com.lanrobex.sdk.word.demo.office.word.props.Property;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults2;
import com.lanrobex.sdk.word.demo.office.word.props.TypedValue;

import java.util.LinkedList;

/**
 * Callback target filled in while a document is parsed. Because it extends OOXMLSaver, any
 * implementation can also be handed to the parser as a saver.
 */
public interface DocumentHandler extends OOXMLParser.OOXMLSaver {

	/**
	 * Interface fields are implicitly public static final. The three states must keep distinct
	 * values 0, 1 and 2.
	 */
	final int STATE_IDLE = 0;

	final int STATE_ACTIVE = 1;

	final int STATE_PAUSED = 2;

	void addAllListItems(int listId, LinkedList<ListEntry> list);

	void addBreak(SectionDefaults2 type);

	void addComment(TypedValue comment);

	void addDrawing(SectionDefaults drawing);

	void addField(String type);

	void addHyperlink(String type, String link);

	void addImage(ElementDefaults image);

	void addLink(String type, String link, String info, String target);

	void addListItem(int listId, ListEntry propId);

	void addNote(String ChildClassName);

	void addSection(DocumentDefaults newSectionInfo);

	void addStyle(StyleDefinition styleDef);

	void addTabStop(int nTabId, Property tab);

	void applyParagraphProps(ListProperties newPapProps, int ipos);

	void applyRunProps(ListProperties newChpProps, int ipos);

	void beginBookmark(String type);

	void beginNote();

	void beginRun();

	void beginTable();

	int defineStyleId(int nStyleId, String type);
	
	void endBookmark(String type);

	void endNote();

	void endParagraph();

	void endRun();

	void endTable();
	
	void endDocument();
	
	int getBookmarkIndex(String s);

	int getColorIndex(String s);

	int getFieldIndex(String s);

	int getFontIndex(String type);

	ThemeStore getHeaderFooter();

	int getListLevel(int nNumberingID);

	int getNumberingIndex(int nNumberingId);

	EditActions getSectionProps();

	int getStyleId(int style, String type);

	/**
	 * Unlike the other index lookups, this one declares OOXMLException, so callers must handle a
	 * failed lookup.
	 */
	int getStyleIndex(String type) throws OOXMLException;

	boolean hasBookmark(String type);

	void setCellProps(int count, ListProperties3 cellAttributes);

	void setOutlineLevel(int cpEndOffset);

	/**
	 * Declares OOXMLException, so a value that cannot be applied surfaces to the caller instead of
	 * being ignored.
	 */
	void setProperty(String cellWidth, String value) throws OOXMLException;
	
	void setSection(DocumentDefaults sectionInfo);
	
	TextEditor getPageSetup();
	
}
