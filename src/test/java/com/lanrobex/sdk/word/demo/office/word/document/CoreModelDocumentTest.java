package com.lanrobex.sdk.word.demo.office.word.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrobex.sdk.word.demo.office.word.boxes.numbering.TextRangeList;
import com.lanrobex.sdk.word.demo.office.word.document2.IndexedTextDocument;
import com.lanrobex.sdk.word.demo.office.word.model.style.StyleBase;
import com.lanrobex.sdk.word.demo.office.word.model.style.StyleSheet;
import com.lanrobex.sdk.word.demo.office.word.model.text.DocumentController;
import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphProperties;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyMap;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyType;
import com.lanrobex.sdk.word.demo.office.word.props.RunProperties;
import com.lanrobex.sdk.word.demo.office.word.text.TextRange;
import com.lanrobex.sdk.word.demo.tempfiles.TempFiles;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The document model as loaders fill it and the view reads it: text, runs, paragraphs, note
 * entries, and the styles that resolve a run's font.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreModelDocumentTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void storyKeepsTextRunsAndParagraphs() throws Exception {
		DocumentController doc = new DocumentController(TempFiles.openDir(tmp.getRoot().getPath()), true);
		TextEditor editor = doc.getFacade();
		editor.initStyles();
		int plain = editor.getStyleIndex("Plain Text");
		final List<String> inserted = new ArrayList<String>();
		doc.getInfoSource().addListener(new ChangeListener() {
			public void onStart() {}
			public void notifyCleared() {}
			public void notifyUpdated(int position, int length) { inserted.add(position + "+" + length); }
			public void notifyDeleted(int position, int length) {}
			public void notifyInserted(int position, int length) {}
			public void onEnd() {}
		});

		EditActions story = editor.getMainStory();
		CharacterDefaults bold = new CharacterDefaults();
		bold.setProperty(105, BooleanProperty.TRUE);
		story.insertText("Hello");
		story.applySpanProperties(bold);
		story.endSpan();
		story.insertText(" world\n");
		story.endSpan();
		ParagraphDefaults para = new ParagraphDefaults();
		para.setProperty(0, IntProperty.valueOf(plain));
		story.applyParagraphProperties(para);
		story.endParagraph();
		story.insertText("x\n");
		story.endSpan();
		story.endParagraph();
		story.endSection();
		story.finish();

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

		ParagraphProperties paragraph = new ParagraphProperties();
		paragraph.update(doc, model, 4);
		assertEquals(0, paragraph.getStartPos());
		assertEquals(11, paragraph.getEndPos());
		assertEquals(plain, paragraph.getStyleIndex());
		RunProperties run = new RunProperties();
		run.update(doc, model, 4);
		assertTrue(run.isBold());
		PropertyMap resolved = run.getProperties(new int[] { 100, 107 });
		assertEquals("Courier New", doc.getFontName(resolved.getInt(100, -1)));
		assertEquals(21, resolved.getInt(107, -1));
		run.update(doc, model, 12);
		resolved = run.getProperties(new int[] { 100, 107 });
		assertEquals("Calibri", doc.getFontName(resolved.getInt(100, -1)));
		assertEquals(22, resolved.getInt(107, -1));
	}

	/** The loader appends text while another thread, as the layout does, reads what is there. */
	@Test
	public void textLoadedWhileAnotherThreadReadsItStaysWhole() throws Exception {
		DocumentController doc = new DocumentController(TempFiles.openDir(tmp.getRoot().getPath()), true);
		EditActions story = doc.getFacade().getMainStory();
		DocumentModel text = doc.getInfoSource();
		AtomicBoolean loading = new AtomicBoolean(true);
		Thread reader = new Thread(() -> {
			for (int i = 0; loading.get(); i += 4099)
				if (text.getTextLength() > 0)
					text.getText(i % text.getTextLength(), 1).toString();
		});
		reader.start();
		StringBuilder expected = new StringBuilder();
		for (int i = 0; i < 20000; i++) {
			story.insertText("line " + i + "\n");
			expected.append("line ").append(i).append('\n');
		}
		loading.set(false);
		reader.join();
		assertEquals(expected.toString(), text.getText(0, text.getTextLength()).toString());
	}

	@Test
	public void noteStoryKeepsOneEntryPerNote() throws Exception {
		DocumentController doc = new DocumentController(TempFiles.openDir(tmp.getRoot().getPath()), true);
		IndexedTextLoader notes = doc.getFacade().getFootnoteStory();
		notes.insertText("a\n");
		notes.endParagraph();
		assertEquals(0, notes.addEntry(new ParagraphDefaults()));
		notes.insertText("bcd\n");
		notes.endParagraph();
		assertEquals(1, notes.addEntry(new ParagraphDefaults()));
		notes.finish();

		IndexedTextDocument stream = doc.getStreamThree();
		assertEquals(2, stream.getRunCount());
		DocumentModel second = stream.getRunView(1);
		assertEquals(4, second.getTextLength());
		assertEquals("cd", second.getText(1, 2).toString());
		assertEquals(4, second.countToEnd(0, PropertyType.paragraphProperties));
	}

	@Test
	public void builtInStylesResolveOnceWithBaseLinkAndFont() throws Exception {
		DocumentController doc = new DocumentController(TempFiles.openDir(tmp.getRoot().getPath()), true);
		TextEditor editor = doc.getFacade();
		editor.initStyles();
		StyleSheet styles = doc.getStylesTable();
		int normal = styles.getParagraphStyleIndex();
		assertEquals(styles.indexOfStyle("Normal"), normal);
		assertEquals(styles.indexOfStyle("Default Paragraph Font"), styles.getCharacterStyleIndex());
		assertTrue(styles.indexOfStyle("Hyperlink") >= 0);

		int plain = editor.getStyleIndex("Plain Text");
		int count = styles.getStyleCount();
		assertEquals(plain, editor.getStyleIndex("Plain Text"));
		assertEquals(count, styles.getStyleCount());
		StyleBase plainStyle = styles.getStyle(plain);
		int plainChar = styles.indexOfStyle("Plain Text Char");
		assertEquals(normal, plainStyle.getIndex());
		assertEquals(plainChar, plainStyle.getBaseStyleIndex());
		assertEquals(plain, styles.getStyle(plainChar).getBaseStyleIndex());
		ElementProperties run = styles.getCharacterStyleProperties(plain);
		assertEquals("Courier New", doc.getFontName(run.getInt(100, -1)));
		assertEquals(21, run.getInt(107, -1));
		assertEquals(-1, editor.getStyleIndex("No such style"));
	}

	/**
	 * The text still to lay out: a range added or inserted inside a range that has a separate range
	 * before it keeps that range, grown by the insert.
	 */
	@Test
	public void textToLayOutKeepsEachRange() {
		TextRange found = new TextRange();
		TextRangeList ranges = new TextRangeList();
		ranges.addRange(10, 10);
		ranges.addRange(0, 5);
		ranges.addRange(12, 3);
		assertFalse(ranges.locateRange(15, found));
		assertEquals(10, found.getStart());
		assertEquals(20, found.getEnd());
		ranges.insertRange(12, 3);
		assertFalse(ranges.locateRange(15, found));
		assertEquals(10, found.getStart());
		assertEquals(23, found.getEnd());
	}
}
