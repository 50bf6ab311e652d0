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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.poi.poifs.filesystem.NotOLE2FileException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The .doc files (sample.fodt saved by LibreOffice as Word 97, secret.doc with the password
 * "secret") opened through WordDocumentFile: FIB, piece table and RC4 decryption.
 */
@RunWith(RobolectricTestRunner.class)
public class DocFileTest {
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
}
