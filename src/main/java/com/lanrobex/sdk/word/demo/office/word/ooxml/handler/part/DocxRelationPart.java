package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.part;

import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocxDocument;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.names.DocxStreamNames;

import java.util.zip.ZipFile;

/**
 * A part that is reached through the relationships of the main document part.
 */
public abstract class DocxRelationPart extends DocxPart {

	public DocxRelationPart(ZipFile zipFile, DocxStreamNames names, DocxDocument document) throws Exception {
		super(zipFile, names, document);
	}
}
