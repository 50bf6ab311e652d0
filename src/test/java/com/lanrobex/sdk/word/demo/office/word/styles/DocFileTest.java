package com.lanrobex.sdk.word.demo.office.word.styles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanrobex.sdk.word.demo.office.error.WrongPasswordException;
import com.lanrobex.sdk.word.demo.office.word.binary.ClxTable;
import com.lanrobex.sdk.word.demo.office.word.binary.FibRecordList;
import com.lanrobex.sdk.word.demo.office.word.binary.FileInformationBlock;
import com.lanrobex.sdk.word.demo.office.word.binary.FontTable;
import com.lanrobex.sdk.word.demo.office.word.binary.PieceDescriptor;
import com.lanrobex.sdk.word.demo.office.word.binary.PieceTable;
import com.lanrobex.sdk.word.demo.office.word.binary.ShortPlc;
import com.lanrobex.sdk.word.demo.office.word.binary.StringTable;
import com.lanrobex.sdk.word.demo.office.word.loader.doc.binary.BookmarkEndPlc;

import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.document.LoaderListener;
import com.lanrobex.sdk.word.demo.office.word.document2.RangesTree;
import com.lanrobex.sdk.word.demo.office.word.model.text.DocumentController;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyType;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.WidthValue;
import com.lanrobex.sdk.word.demo.tempfiles.TempFiles;
import com.lanrobex.sdk.word.demo.tempfiles.TempFilesManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.poi.poifs.filesystem.NotOLE2FileException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The .doc files (sample.fodt saved by LibreOffice as Word 97, secret.doc with the password
 * "secret") opened through WordDocumentFile: FIB, piece table and RC4 decryption; and loaded by
 * DocumentConverter into a DocumentController.
 */
@RunWith(RobolectricTestRunner.class)
public class DocFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static File resource(String name) throws IOException {
		File file = File.createTempFile("doc", name);
		file.deleteOnExit();
		try (InputStream in = DocFileTest.class.getResourceAsStream(name)) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file;
	}

	/** The first piece's text, read as the piece table describes it. */
	private static String firstPieceText(WordDocumentFile doc, int length) throws IOException {
		FileInformationBlock fib = new FileInformationBlock(doc.getWordDocumentStream());
		OleStream wordStream = doc.getWordDocumentStream();
		fib.attachStream(wordStream);
		OleStream tableStream = doc.getTableStream();
		tableStream.seek(RandomAccessStream.SeekOrigin.begin, fib.getClxOffset());
		PieceTable pieces = new ClxTable(tableStream).getPieceTable();
		assertEquals(fib.getMainTextLength() + fib.getFootnoteTextLength() + fib.getHeaderTextLength()
				+ fib.getCommentTextLength() + 1,
				pieces.cps[pieces.cps.length - 1]);
		PieceDescriptor piece = pieces.pieces[0];
		wordStream.seek(RandomAccessStream.SeekOrigin.begin, piece.getFc());
		if (piece.isCompressedFlag())
			return new String(wordStream.readBytes(2 * length), StandardCharsets.UTF_16LE);
		return new String(wordStream.readBytes(length), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void plainDocumentReadsWithoutPassword() throws Exception {
		WordDocumentFile doc = new WordDocumentFile(resource("sample.doc"));
		FileInformationBlock fib = new FileInformationBlock(doc.getWordDocumentStream());
		assertFalse(fib.isPasswordRequired());
		assertEquals("Plain start Bold run", firstPieceText(doc, 20));
	}

	@Test
	public void encryptedDocumentNeedsItsPassword() throws Exception {
		WordDocumentFile doc = new WordDocumentFile(resource("secret.doc"));
		FileInformationBlock fib = new FileInformationBlock(doc.getWordDocumentStream());
		assertTrue(fib.isPasswordRequired());
		assertFalse(fib.isEncryptionUnsupported());
		try {
			doc.setPassword("wrong");
			fail("a wrong password was taken");
		} catch (WrongPasswordException expected) {
		}
		doc.setPassword("secret");
		assertEquals("Plain start Bold run", firstPieceText(doc, 20));
	}

	/** "Plain start Bold run plain end.\r" is 32 characters; "Marked text" follows. */
	@Test
	public void bookmarkFootnoteAndCommentAnchorsFromTheTableStream() throws Exception {
		WordDocumentFile doc = new WordDocumentFile(resource("sample.doc"));
		FileInformationBlock fib = new FileInformationBlock(doc.getWordDocumentStream());
		fib.attachStream(doc.getWordDocumentStream());
		OleStream table = doc.getTableStream();
		table.seek(RandomAccessStream.SeekOrigin.begin, fib.getStringTableOffset());
		assertEquals("mark1", new StringTable(table).getString(0));
		table.seek(RandomAccessStream.SeekOrigin.begin, fib.getFibRecordOffset());
		FibRecordList starts = new FibRecordList(table, fib.getFibRecordCount());
		table.seek(RandomAccessStream.SeekOrigin.begin, fib.getBookmarkEndOffset());
		BookmarkEndPlc ends = new BookmarkEndPlc(table, fib.getBookmarkEndCount());
		assertEquals(32, starts.getFc(0));
		assertEquals(32 + "Marked text".length(), ends.getFc(0));

		table.seek(RandomAccessStream.SeekOrigin.begin, fib.getFootnoteRefOffset());
		ShortPlc footnotes = new ShortPlc(table, fib.getFootnoteRefCount());
		int reference = 32 + "Marked text with note".length();
		footnotes.seekFirstAfter(0);
		footnotes.advancePast(reference);
		assertTrue(footnotes.isCurrentEqual(reference));
		assertEquals(0, footnotes.getCurrentIndex());
		footnotes.advancePast(reference + 1);
		assertEquals(1, footnotes.getCurrentIndex());

		table.seek(RandomAccessStream.SeekOrigin.begin, fib.getHeaderIndexOffset());
		FontTable comments = new FontTable(table, fib.getHeaderIndexCount());
		assertEquals(0, comments.indexOfValue(reference + "\u0002.\r".length() + "Commented".length()));
	}

	@Test(expected = NotOLE2FileException.class)
	public void fileThatIsNotOle2IsRefused() throws Exception {
		File file = File.createTempFile("doc", ".doc");
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("Plain text, not a compound file.".getBytes(StandardCharsets.US_ASCII));
		}
		new WordDocumentFile(file);
	}

	/** Loads a .doc through DocumentConverter into a DocumentController, as the operator does. */
	private DocumentController convert(String name, final String password) throws Throwable {
		TempFilesManager files = TempFiles.openDir(tmp.newFolder().getPath());
		DocumentController doc = new DocumentController(files, true);
		DocumentConverter converter = new DocumentConverter();
		doc.setImporter(converter);
		assertEquals(password != null, converter.load(resource(name)));
		final CountDownLatch done = new CountDownLatch(1);
		final Throwable[] error = new Throwable[1];
		converter.loadAsync(files, doc.getFacade(), new LoaderListener() {
			public void notifyLoad(int progress) {}
			public boolean finished() { done.countDown(); return true; }
			public void canceled() { error[0] = new AssertionError("canceled"); done.countDown(); }
			public void finishedWithError(Throwable t) { error[0] = t; done.countDown(); }
			public String providePassword() { return password; }
		});
		assertTrue(done.await(60, TimeUnit.SECONDS));
		if (error[0] != null)
			throw error[0];
		return doc;
	}

	private static String text(DocumentModel model) {
		return model.getText(0, model.getTextLength()).toString();
	}

	@Test
	public void converterLoadsTextFormattingTableListBookmarkNoteAndComment() throws Throwable {
		DocumentController doc = convert("sample.doc", null);
		DocumentModel model = doc.getInfoSource();
		String text = text(model);
		int bold = text.indexOf("Bold run");
		assertTrue(text, text.contains("Plain start Bold run plain end.") && bold > 0);
		assertTrue(model.getElementProperties(bold, PropertyType.spanProperties).getBoolean(105, false));
		assertFalse(model.getElementProperties(bold - 2, PropertyType.spanProperties).getBoolean(105, false));
		assertEquals(1, model.getTableNestingLevel(text.indexOf("Cell B1")));
		WidthValue cellWidth = (WidthValue) model.getTableProperties(text.indexOf("Cell A1"), 1, PropertyType.cellProperties).getProperty(503);
		assertTrue(cellWidth.getValue() > 4000);
		assertEquals(0, model.getTableNestingLevel(text.indexOf("Final paragraph ünïcödé ≠ text.")));
		assertTrue(model.getElementProperties(text.indexOf("List item two"), PropertyType.paragraphProperties).getInt(209, -1) >= 0);
		assertEquals(-1, model.getElementProperties(text.indexOf("Final"), PropertyType.paragraphProperties).getInt(209, -1));
		RangesTree.Range mark = model.findPropertyByName("mark1");
		assertEquals("Marked text", text.substring(mark.getStartPos(), mark.getEndPos()));
		assertTrue(text(doc.getStreamThree().getRunView(0)).contains("Footnote body"));
		assertTrue(text(doc.getTableStream().getRunView(0)).contains("Comment body"));
		ElementProperties landscape = model.getElementProperties(text.indexOf("Final"), PropertyType.sectionProperties);
		assertTrue(landscape.getInt(SectionDefaults.PAGE_WIDTH, 0) > landscape.getInt(SectionDefaults.PAGE_HEIGHT, 0));
		int header = model.getElementProperties(0, PropertyType.sectionProperties).getInt(SectionDefaults.HEADER_REFERENCES[0], -1);
		assertTrue(text(doc.getStreamTwo().getRunView(header)).startsWith("Page header"));
		assertEquals('\ue005', text.charAt(text.indexOf("Picture ") + 8));
		InputStream picture = doc.getImageSource(0).openStream();
		assertEquals(0x89504E47, new DataInputStream(picture).readInt());
	}

	@Test
	public void converterOpensEncryptedDocumentWithItsPasswordOnly() throws Throwable {
		assertTrue(text(convert("secret.doc", "secret").getInfoSource()).contains("Plain start Bold run"));
		try {
			convert("secret.doc", "wrong");
			fail("a wrong password was taken");
		} catch (WrongPasswordException expected) {
		}
	}

}
