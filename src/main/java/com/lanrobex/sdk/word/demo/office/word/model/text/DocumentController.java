package com.lanrobex.sdk.word.demo.office.word.model.text;

import com.lanrobex.sdk.word.demo.office.word.document2.WordDocument;
import com.lanrobex.sdk.word.demo.tempfiles.TempFilesManager;

/**
 * The document that an importer fills through getFacade() and the view reads through
 * getInfoSource().
 */
public class DocumentController extends WordDocument {

	public DocumentController(TempFilesManager manager, boolean hasSyncer) {
		super(manager, hasSyncer);
	}
}
