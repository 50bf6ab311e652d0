package com.lanrobex.sdk.word.demo.office.ooxml;

/**
 * Told by the parser how far it has read a part.
 */
public interface ProgressListener
{
	public void onProgress(long bytesRead, long totalSize);

	public void onElementStart();
}
