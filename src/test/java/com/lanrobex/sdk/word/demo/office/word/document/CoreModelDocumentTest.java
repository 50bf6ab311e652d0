package com.lanrobex.sdk.word.demo.office.word.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrobex.sdk.word.demo.office.word.model.style.StyleBase;
import com.lanrobex.sdk.word.demo.office.word.model.style.StyleSheet;
import com.lanrobex.sdk.word.demo.office.word.model.text.DocumentController;
import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyType;
import com.lanrobex.sdk.word.demo.tempfiles.TempFiles;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The document model as loaders fill it and the view reads it: text, runs, paragraphs, styles. */
@RunWith(RobolectricTestRunner.class)
public class CoreModelDocumentTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void storyKeepsTextRunsAndParagraphs() throws Exception {
		DocumentController doc = new DocumentController(TempFiles.openDir(tmp.getRoot().getPath()), true);
		TextEditor editor = doc.getFacade();
		editor.resetDocument();
		int plain = editor.findStyleIndex("Plain Text");
		final List<String> inserted = new ArrayList<String>();
		doc.getInfoSource().addListener(new ChangeListener() {
			public void onStart() {}
			public void notifyCleared() {}
			public void notifyUpdated(int position, int length) {}
			public void notifyDeleted(int position, int length) {}
			public void notifyInserted(int position, int length) { inserted.add(position + "+" + length); }
			public void onEnd() {}
		});

		EditActions story = editor.getInfoSource();
		CharacterDefaults bold = new CharacterDefaults();
		bold.setProperty(105, BooleanProperty.TRUE);
		story.appendText("Hello");
		story.setSectionProps(bold);
		story.endSectionBreak();
		story.appendText(" world\n");
		story.endSectionBreak();
		ParagraphDefaults para = new ParagraphDefaults();
		para.setProperty(0, IntProperty.valueOf(plain));
		story.setParagraphProps(para);
		story.endParagraph();
		story.appendText("x\n");
		story.endSectionBreak();
		story.endParagraph();
		story.endListItem();
		story.clearPendingBreak();

		DocumentModel model = doc.getInfoSource();
		assertEquals(14, model.getTextLength());
		assertEquals("world", model.getText(6, 5).toString());
		assertEquals(12, model.countToEnd(0, PropertyType.paragraphProperties));
		assertEquals(2, model.countToEnd(12, PropertyType.paragraphProperties));
		assertEquals(plain, model.getElementProperties(4, PropertyType.paragraphProperties).getInt(0, -1));
		assertEquals(-1, model.getElementProperties(12, PropertyType.paragraphProperties).getInt(0, -1));
		assertEquals(5, model.countToEnd(0, PropertyType.spanProperties));
		assertTrue(model.getElementProperties(4, PropertyType.spanProperties).getBoolean(105, false));
		assertFalse(model.getElementProperties(5, PropertyType.spanProperties).getBoolean(105, false));
		assertEquals(14, model.countToEnd(0, PropertyType.sectionProperties));
		assertTrue(inserted.contains("0+12"));
		assertTrue(inserted.contains("12+2"));
	}

	@Test
	public void builtInStylesResolveOnceWithBaseLinkAndFont() throws Exception {
		DocumentController doc = new DocumentController(TempFiles.openDir(tmp.getRoot().getPath()), true);
		TextEditor editor = doc.getFacade();
		editor.resetDocument();
		StyleSheet styles = doc.getStylesTable();
		int normal = styles.getParagraphStyleIndex();
		assertEquals(styles.indexOfStyle("Normal"), normal);
		assertEquals(styles.indexOfStyle("Default Paragraph Font"), styles.getCharacterStyleIndex());
		assertTrue(styles.indexOfStyle("Hyperlink") >= 0);

		int plain = editor.findStyleIndex("Plain Text");
		int count = styles.getStyleCount();
		assertEquals(plain, editor.findStyleIndex("Plain Text"));
		assertEquals(count, styles.getStyleCount());
		StyleBase plainStyle = styles.getStyle(plain);
		int plainChar = styles.indexOfStyle("Plain Text Char");
		assertEquals(normal, plainStyle.getIndex());
		assertEquals(plainChar, plainStyle.getBaseStyleIndex());
		assertEquals(plain, styles.getStyle(plainChar).getBaseStyleIndex());
		ElementProperties run = styles.getCharacterStyleProperties(plain);
		assertEquals("Courier New", doc.getFontName(run.getInt(100, -1)));
		assertEquals(21, run.getInt(107, -1));
		assertEquals(-1, editor.findStyleIndex("No such style"));
	}
}
