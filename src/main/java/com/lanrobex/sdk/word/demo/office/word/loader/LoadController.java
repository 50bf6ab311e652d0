package com.lanrobex.sdk.word.demo.office.word.loader;

import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.document.LoaderListener;
import com.lanrobex.sdk.word.demo.tempfiles.TempFilesManager;

import java.io.File;
import java.io.IOException;

/**
 * The external control for loading documents.
 * 
 */
public interface LoadController {
	/**
	 * Attaches the given loadable.
	 * 
	 * @param view loadable to attach
	 */
	boolean attach(Loadable view);
	
	/**
	 * Asynchronous loading
	 * 
	 * @param document to load
	 * @param manager provides an API to create temporary files
	 * @param loadable document loader client
	 * @param listener document loader listener
	 */
	void loadDocument(File document, DocumentContext dc, TempFilesManager manager, Loadable loadable, LoaderListener listener);
	
	/**
	 * Writes this object to the provided file.
	 * 
	 * @param file to save to
	 * @throws IOException if the file cannot be written
	 */
	void writeTo(File file) throws IOException;
	
	/**
	 * Cancels current loading.
	 */
	void cancel();
	
	/**
	 * Progress of the current load; the scale is set by the implementation.
	 */
	int getProgress();

	/**
	 * Releases what this controller holds for the loaded document.
	 */
	void release();
}
