/*
 * Parses one XML entry of a .docx zip. Subclasses choose the stream to open, the root handler and
 * the default namespace, and createRootHandler and getDefaultNamespace just forward to them. The
 * zip and the relationship names are stored for subclasses. load ties the steps together: open the
 * stream, parse it with progress reporting, then close it.
 */
package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.part;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.InterestingNamespace;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLNameSpace;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.ProgressListener;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocxDocument;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.names.DocxStreamNames;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * One XML part of a .docx package, parsed with the handler that getHandler gives. The handlers
 * find the WordprocessingML namespace under id -1 and the relationships namespace under -200.
 */
public abstract class DocxPart extends OOXMLParser {
	/**
	 * Every constructor passes this table to setInterestingNamespaces, so all parts share one set
	 * of ids; the last entry pairs a null URI with id 0.
	 */
	protected static final InterestingNamespace[] NAMESPACES = new InterestingNamespace[] {
		new InterestingNamespace("http://schemas.openxmlformats.org/wordprocessingml/2006/main", -1),
		new InterestingNamespace("http://schemas.openxmlformats.org/officeDocument/2006/relationships", -200),
		new InterestingNamespace("http://purl.org/dc/elements/1.1/", -4),
		new InterestingNamespace("urn:schemas-microsoft-com:vml", -5),
		new InterestingNamespace("http://schemas.openxmlformats.org/drawingml/2006/main", -1000),
		new InterestingNamespace("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", -1001),
		new InterestingNamespace(null, 0),
	};

	protected ZipFile zipFile;
	protected DocxStreamNames relationships;

	public DocxPart(ZipFile zipFile, DocxStreamNames names, DocxDocument document) throws Exception {
		super(document);
		this.zipFile = zipFile;
		this.relationships = names;
		// The namespace table is installed here, before any call to parse can run.
		setInterestingNamespaces(NAMESPACES);
	}

	public abstract ChildHandler getHandler();

	public abstract OOXMLNameSpace getNamespace();

	/**
	 * Null when the part is not in the package.
	 */
	public abstract InputStream openStream() throws Exception;

	@Override
	public ChildHandler createRootHandler() {
		return getHandler();
	}

	@Override
	public OOXMLNameSpace getDefaultNamespace() {
		return getNamespace();
	}

	/**
	 * Returns null instead of throwing when the entry is absent, so an openStream built on it lets
	 * load skip the part.
	 */
	protected InputStream openEntry(String path) throws IOException {
		ZipEntry entry = zipFile.getEntry(path);
		if (entry == null) {
			return null;
		}
		return zipFile.getInputStream(entry);
	}

	/**
	 * A missing part is not an error: it is skipped.
	 */
	public void load(ProgressListener progressListener) throws Exception {
		// A null stream ends load at once, with nothing parsed.
		InputStream in = openStream();
		if (in == null) {
			return;
		}
		// The finally block closes the stream even when parsing throws, and the exception still
		// propagates.
		try {
			parse(in, progressListener);
		} finally {
			in.close();
		}
	}
}
