/*
 * Supplies image data from a file on disk: getMimeType returns the type given at construction, and
 * each openStream call opens a new FileInputStream on the file, which the caller must close.
 */
package com.lanrobex.sdk.word.demo.office.word.document2;

import com.lanrobex.sdk.word.demo.office.word.document.ImageSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileResource implements ImageSource
{
	private static final long serialVersionUID = -6988696555425839476L;
	private File file;
	private String mimeType;
	
	public FileResource(File file, String mimeType)
	{
		this.file = file;
		this.mimeType = mimeType;
	}

	public String getMimeType()
	{
		return mimeType;
	}

	public InputStream openStream() throws IOException
	{
		return new FileInputStream(file);
	}		
}
