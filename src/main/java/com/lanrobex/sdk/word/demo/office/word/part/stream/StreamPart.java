/*
 * Base for parts read from one fixed zip entry: the target path is given at construction,
 * openStream opens that entry, and getNamespace returns namespace id -1.
 */
package com.lanrobex.sdk.word.demo.office.word.part.stream;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLNameSpace;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocxDocument;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.names.DocxStreamNames;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.part.DocxPart;

import java.io.InputStream;
import java.util.zip.ZipFile;

public abstract class StreamPart extends DocxPart {

    String partTarget;

    public StreamPart(ZipFile paramZipFile,
                      DocxStreamNames paramDocxStreamNames, DocxDocument paramDocxDocument, String paramString)
            throws Exception {
        super(paramZipFile, paramDocxStreamNames, paramDocxDocument);

        this.partTarget = paramString;
    }

    @Override
    public OOXMLNameSpace getNamespace() {
        return findNamespaceById(-1);
    }

    @Override
    public InputStream openStream() throws Exception {
        // A null target yields a null stream rather than an exception, so callers must check the
        // result before reading.
        if (this.partTarget != null) {
            return openEntry(this.partTarget);
        }

        return null;
    }
}
