/*
 * Declares a paged document source: load fills it, isReady reports whether it can be used, and
 * setSize, setRange and setPosition set output size, page range and position. Per-page getters
 * take a page index, and images are loaded or resolved to a URL from an ImageSource.
 */
package com.lanrobex.sdk.word.demo.office.word.ooxml.handler;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.namespaces.NamespaceDeclaration;
import com.lanrobex.sdk.word.demo.office.word.ImageLoader;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.document.ImageSource;

import java.io.IOException;
import java.util.LinkedList;

public interface DocumentSource {

	ImageLoader.ImageInfo loadImage(ImageSource imageRef) throws IOException;

	boolean isReady();

	void load() throws OOXMLException;

	DocxImporter getRenderer();

	void setSize(int outWidth, int outHeight);

	int getPageHeight(int pos);

	/**
	 * Returns a page's bytes by index and may fail with IOException.
	 */
	byte[] getPageBytes(int pageIndex) throws IOException;

	LinkedList<NamespaceDeclaration> getPageList();

	String getPageTitle(int pos);

	int getPageCount();

	int getPageWidth(int pos);

	String getPageText(int pos);

	String getPageLabel(int pos);

	void setRange(long firstPage, long lastPage);

	void setPosition(int x, int y);

	DocumentContext getPageOptions();

	String resolveUrl(ImageSource imageRef) throws IOException;

	NamespaceDeclaration getPageSize();

}
