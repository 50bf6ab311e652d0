package com.lanrobex.sdk.word.demo.office.ooxml;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A parser for one part of a package zip file.
 */
public abstract class OOXMLPart extends OOXMLParser
{
	protected ZipFile zipFile;

	public OOXMLPart(ZipFile zipFile)
	{
		super();
		this.zipFile = zipFile;
	}

	/**
	 * Opens the entry and takes its size as the total for progress reports; null when the package
	 * has no such entry.
	 */
	public InputStream getEntryStream(String path) throws IOException
	{
		ZipEntry entry = zipFile.getEntry(path);
		if (entry == null)
		{
			return null;
		}
		totalSize = entry.getSize();
		return zipFile.getInputStream(entry);
	}
}
