/*
 * Loads a Word package into the loader's document model. parseContent opens the zip, decrypting it
 * first to a temporary file when a password is required. It then reads the content types and
 * package relationships, sums the sizes of the parts it will read, and reads each part through
 * read, which loads it with one shared Progress and adds its bytes to doneBytes. zipFile and
 * document are set by parseContent and then used by the inner Part class and the helpers, so those
 * only work once parseContent has set them. The static separatorsWritten flag is true while notes,
 * comments, headers and footers are read, and is reset to false just before the main document
 * part.
 */
package com.lanrobex.sdk.word.demo.office.word.ooxml.handler;

import com.lanrobex.sdk.word.demo.office.crypt.EncryptionInfo;
import com.lanrobex.sdk.word.demo.office.crypt.OOXMLDecryptor;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.MapElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OperationCanceledException;
import com.lanrobex.sdk.word.demo.office.ooxml.PackageRelationships;
import com.lanrobex.sdk.word.demo.office.ooxml.ProgressListener;
import com.lanrobex.sdk.word.demo.office.ooxml.XMLRelationship;
import com.lanrobex.sdk.word.demo.office.theme.ThemePart;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;
import com.lanrobex.sdk.word.demo.office.word.docprops.CorePropsHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.word.document.TextEditor;
import com.lanrobex.sdk.word.demo.office.word.loader.AbstractDocumentLoader;
import com.lanrobex.sdk.word.demo.office.word.loader.LoadCanceledException;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.font.FontHandler;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.names.DocxStreamNames;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.part.DocxPart;
import com.lanrobex.sdk.word.demo.office.word.part.numbering.NumberingHandler;
import com.lanrobex.sdk.word.demo.office.word.part.relation.RelationStreamPart;
import com.lanrobex.sdk.word.demo.office.word.part.stream.StreamPart;
import com.lanrobex.sdk.word.demo.office.word.settings.SettingsHandler;
import com.lanrobex.sdk.word.demo.office.word.style.StylesHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a .docx package into the document model behind the TextEditor: the content types, the
 * package and document relationships, then theme, settings, styles, numbering, notes, comments,
 * the document body and the headers and footers that its sections name. Progress goes to the
 * listener in thousandths of the parts' bytes; cancel stops the parse at the next element.
 */
public class DocxImporter extends AbstractDocumentLoader {

	private static final long serialVersionUID = 1L;

	/**
	 * Prefix of the officeDocument relationship types; a type name such as "styles" or "header" is
	 * appended to it.
	 */
	static final String RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";
	/**
	 * Prefix of package-level relationship types, used here only for the core properties.
	 */
	static final String PACKAGE_RELATIONSHIPS = "http://schemas.openxmlformats.org/package/2006/relationships/";

	/**
	 * The red notice paragraphs are written once, before the first text of a document's main
	 * text.
	 */
	public static boolean separatorsWritten;

	/**
	 * Opened by parseContent and released by close; null until then, which close allows for.
	 */
	protected transient ZipFile zipFile;
	/**
	 * Built after the theme is loaded; Part's constructor and readNotes read it, so it must be set
	 * before either runs.
	 */
	protected transient DocxDocument document;
	/**
	 * Sum of the sizes of the main part and the eight related parts listed in parseContent, or 0
	 * when none has a known size, which turns progress reporting off. Core properties, headers and
	 * footers are not counted, which is why Progress caps the done bytes at this total.
	 */
	protected transient long totalBytes;
	/**
	 * Bytes of parts already read, added after the theme part and by read after each other part.
	 */
	protected transient long doneBytes;

	/** A part read from a fixed entry with the given root handler. */
	class Part extends StreamPart {
		/**
		 * Root handler for the part's XML, handed to StreamPart through getHandler.
		 */
		ChildHandler handler;

		/**
		 * Passes the importer's current zipFile and document to StreamPart, so a Part can only be
		 * built after parseContent has set both.
		 */
		Part(DocxStreamNames names, String path, ChildHandler handler) throws Exception {
			super(DocxImporter.this.zipFile, names, document, path);
			this.handler = handler;
		}

		@Override
		public ChildHandler getHandler() {
			return handler;
		}
	}

	/** The font table part: each font is added to the document's fonts. */
	static class FontTableHandler extends MapElementHandler {
		/**
		 * Maps each font child of the fonts root to one FontHandler, bound to the editor and
		 * document and shared by every font.
		 */
		FontTableHandler(TextEditor editor, DocxDocument document) {
			super("fonts");
			HashMap<String, ChildHandler> fonts = new HashMap<String, ChildHandler>();
			fonts.put("font", new FontHandler(editor, document));
			childHandlers.put(Integer.valueOf(-1), fonts);
		}
	}

	/** Counts the bytes of all parts and checks for cancel at each element. */
	class Progress implements ProgressListener {
		/**
		 * Bytes read so far in the current part; read moves this into doneBytes and clears it
		 * after each part.
		 */
		long partBytes;

		@Override
		public void onProgress(long bytesRead, long total) {
			partBytes = bytesRead;
			// Avoids dividing by zero when no part size was known. Example: totalBytes 10000,
			// doneBytes 4000, bytesRead 1500 gives 1000 * 5500 / 10000 = 550; min keeps the result
			// at most 1000 when uncounted parts push the done bytes past the total.
			if (totalBytes > 0) {
				DocxImporter.this.onProgress((int) (1000 * Math.min(totalBytes, doneBytes + bytesRead) / totalBytes));
			}
		}

		@Override
		public void onElementStart() {
			// Checked at each element so a cancel stops a part in the middle of its parse; the
			// exception unwinds through part.load.
			if (isCanceled()) {
				throw new OperationCanceledException();
			}
		}
	}

	/**
	 * An encrypted .docx is an OLE2 compound file, not a zip: true when the file starts with the
	 * compound file signature.
	 */
	@Override
	protected boolean doLoad() throws Exception {
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			// The signature takes eight bytes, read as two big-endian ints, so a shorter file
			// cannot carry it.
			if (in.length() < 8) {
				return false;
			}
			// The && short-circuits, so the second int is read only when the first one matches.
			return in.readInt() == 0xD0CF11E0 && in.readInt() == 0xA1B11AE1;
		} finally {
			in.close();
		}
	}

	@Override
	protected void close() throws IOException {
		// zipFile is null when parseContent never ran or failed before opening the zip.
		if (zipFile != null) {
			zipFile.close();
		}
	}

	@Override
	protected void parseContent() throws Exception {
		// Reset first, so the font, settings, styles, numbering and core-property reads run with
		// the flag off.
		separatorsWritten = false;
		// When passwordRequired is set, decrypt writes the plain package to a temporary file, and
		// that file is opened in place of the original.
		zipFile = new ZipFile(passwordRequired ? decrypt() : file);
		HashMap<String, String> contentTypes = readContentTypes();
		PackageRelationships packageRels = new PackageRelationships(zipFile);
		// The officeDocument target names the main part and may start with "/", so strip is
		// applied before the zip lookup and again below.
		String mainPath = packageRels.findTargetByType(RELATIONSHIPS + "officeDocument");
		if (mainPath == null || zipFile.getEntry(strip(mainPath)) == null) {
			throw new IOException("no main document part");
		}
		mainPath = strip(mainPath);
		// names resolves relationship types and ids against the main part; every later part path
		// comes from it.
		DocxStreamNames names = new DocxStreamNames(zipFile, mainPath);

		// The sizes of these types count toward totalBytes; an absent type adds 0 through size.
		String[] partTypes = { "theme", "fontTable", "settings", "styles", "numbering", "footnotes",
				"endnotes", "comments" };
		totalBytes = size(mainPath);
		for (String type : partTypes) {
			totalBytes += size(names.getPathByType(RELATIONSHIPS + type));
		}

		Progress progress = new Progress();
		// The theme is loaded before the document is built, because DocxDocument takes this
		// ThemeStore.
		ThemeStore themeStore = new ThemeStore();
		String themePath = names.getPathByType(RELATIONSHIPS + "theme");
		if (themePath != null && zipFile.getEntry(themePath) != null) {
			new ThemePart(zipFile, themePath, themeStore).load(progress);
			// The theme is not read through read, so its bytes are added here from the entry size.
			doneBytes += size(themePath);
		}

		documentLoader.initStyles();
		document = new DocxDocument(documentLoader, zipFile, names, themeStore, contentTypes);

		// Each call builds a Part from the related path and a root handler and reads it through
		// read, which checks for cancel first.
		read(new Part(names, names.getPathByType(RELATIONSHIPS + "fontTable"), new FontTableHandler(documentLoader, document)), progress);
		read(new Part(names, names.getPathByType(RELATIONSHIPS + "settings"), new SettingsHandler(document)), progress);
		read(new Part(names, names.getPathByType(RELATIONSHIPS + "styles"), new StylesHandler(document)), progress);
		read(new Part(names, names.getPathByType(RELATIONSHIPS + "numbering"), new NumberingHandler(document)), progress);
		// Core properties hang off the package, not the main part, so the target comes from
		// packageRels and has its leading slash stripped; a package without one skips this.
		String corePath = packageRels.findTargetByType(PACKAGE_RELATIONSHIPS + "metadata/core-properties");
		if (corePath != null) {
			read(new Part(names, strip(corePath), new CorePropsHandler(document)), progress);
		}

		// Notes, comments, headers and footers first: the body's references name their entries.
		// The notice paragraphs wait for the main text, so they stay its first paragraphs.
		separatorsWritten = true;
		readNotes(names, "footnotes", "footnote", DocxDocument.STORY_FOOTNOTE, progress);
		readNotes(names, "endnotes", "endnote", DocxDocument.STORY_ENDNOTE, progress);
		readNotes(names, "comments", "comment", DocxDocument.STORY_COMMENT, progress);
		// Walks a copy of the relationship list rather than the live one. Each header or footer
		// relationship sets its story for that id and reads the part at the relationship's index,
		// so several of each are read in list order.
		for (XMLRelationship rel : new ArrayList<XMLRelationship>(names.getAllRelationships())) {
			boolean header = rel.type.matches(RELATIONSHIPS + "header");
			if (header || rel.type.matches(RELATIONSHIPS + "footer")) {
				document.setHeaderFooterPart(header ? DocxDocument.STORY_HEADER : DocxDocument.STORY_FOOTER, rel.id);
				read(new RelationStreamPart(zipFile, names, document, header ? "hdr" : "ftr", null,
						names.indexOfId(rel.id)), progress);
			}
		}
		// The header and footer stories are finished once, after all of their parts are read.
		documentLoader.getHeaderStory().finish();
		documentLoader.getFooterStory().finish();

		// Turned off again so the notice paragraphs are written at the start of the main text.
		separatorsWritten = false;
		document.setStory(DocxDocument.STORY_MAIN);
		read(new Part(names, mainPath, new DocumentHandler(document)), progress);
		documentLoader.getMainStory().finish();

		// Reports completion even when sizes were unknown or below the bytes actually read.
		onProgress(1000);
	}

	/**
	 * An encrypted package: the password from the listener opens it into a temporary file. No
	 * password cancels the load.
	 */
	protected File decrypt() throws Exception {
		// Asked for only when needed; a null password is taken as the user cancelling.
		String password = listener.providePassword();
		if (password == null) {
			throw new LoadCanceledException();
		}
		// Closed in finally once the decryptor is built, so a failing constructor still releases
		// the file.
		InputStream info = new FileInputStream(file);
		OOXMLDecryptor decryptor;
		try {
			decryptor = new OOXMLDecryptor(new EncryptionInfo(info), password, null);
		} finally {
			info.close();
		}
		// REPLACE_EXISTING lets a temporary file of the same name be overwritten.
		File decrypted = tempFiles.getFile("decrypted.docx");
		InputStream in = decryptor.getInputStream();
		try {
			Files.copy(in, decrypted.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			in.close();
		}
		return decrypted;
	}

	/**
	 * root is both the relationship type and the part's root element, and item is the element of
	 * each entry; when the type is absent it returns before changing the story.
	 */
	protected void readNotes(DocxStreamNames names, String root, String item, int story, Progress progress)
			throws Exception {
		String path = names.getPathByType(RELATIONSHIPS + root);
		if (path == null) {
			return;
		}
		document.setStory(story);
		// The part is found by relationship index; idOf supplies the id whose target resolves to
		// path.
		read(new RelationStreamPart(zipFile, names, document, root, item, names.indexOfId(idOf(names, path))),
				progress);
	}

	/**
	 * Linear search for the relationship whose resolved target equals path; returns null when none
	 * matches.
	 */
	protected String idOf(DocxStreamNames names, String path) {
		for (XMLRelationship rel : names.getAllRelationships()) {
			if (path.equals(names.resolve(rel.target))) {
				return rel.id;
			}
		}
		return null;
	}

	/**
	 * Cancel is checked before each part, and Progress checks it again at each element.
	 */
	protected void read(DocxPart part, Progress progress) throws Exception {
		if (isCanceled()) {
			throw new OperationCanceledException();
		}
		part.load(progress);
		// Moves this part's bytes into doneBytes and clears partBytes, so the next part counts
		// from zero.
		doneBytes += progress.partBytes;
		progress.partBytes = 0;
	}

	/**
	 * Size of an entry for progress. A null path, a missing entry or an unknown size (getSize
	 * gives -1) all count as 0.
	 */
	protected long size(String path) {
		ZipEntry entry = path == null ? null : zipFile.getEntry(path);
		return entry == null || entry.getSize() < 0 ? 0 : entry.getSize();
	}

	/**
	 * Example: "/word/document.xml" becomes "word/document.xml"; zip entry names carry no leading
	 * slash.
	 */
	protected static String strip(String path) {
		return path.startsWith("/") ? path.substring(1) : path;
	}

	/**
	 * [Content_Types].xml: the Default entries by lower-case extension, the Override entries by
	 * part name ("/word/media/image1.png").
	 */
	protected HashMap<String, String> readContentTypes() throws Exception {
		final HashMap<String, String> types = new HashMap<String, String>();
		ZipEntry entry = zipFile.getEntry("[Content_Types].xml");
		if (entry == null) {
			throw new IOException("no [Content_Types].xml");
		}
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		// Any external entity or DTD resolves to empty input, so the parse reads nothing from
		// outside the zip.
		reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		reader.setContentHandler(new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String name, Attributes attributes) {
				// Elements are matched by local name, whatever their prefix; an element lacking
				// either of its two attributes is ignored.
				String type = attributes.getValue("ContentType");
				if (localName.equals("Default") && type != null && attributes.getValue("Extension") != null) {
					// Extensions are lower-cased, so lookups by extension ignore case, while
					// Override part names keep their case and leading slash; a later duplicate
					// overwrites the earlier one.
					types.put(attributes.getValue("Extension").toLowerCase(), type);
				} else if (localName.equals("Override") && type != null && attributes.getValue("PartName") != null) {
					types.put(attributes.getValue("PartName"), type);
				}
			}
		});
		InputStream in = zipFile.getInputStream(entry);
		try {
			reader.parse(new InputSource(in));
		} finally {
			in.close();
		}
		return types;
	}

	public int getProgress() {
		return 2;
	}
}
