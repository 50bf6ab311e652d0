/*
 * Describes a part whose stream is located through another part's relationships: openStream asks
 * the inherited relationships for the target path at the stored index and opens that zip entry, or
 * returns null when there is none. Parsing is done by a RelationshipHandler built from the two
 * strings and the document, and the namespace is the one with id -1.
 */
package com.lanrobex.sdk.word.demo.office.word.part.relation;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLNameSpace;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocxDocument;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.names.DocxStreamNames;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.part.DocxRelationPart;

import java.io.InputStream;
import java.util.zip.ZipFile;

public class RelationStreamPart extends DocxRelationPart {
    protected int index;
    protected RelationshipHandler relationship;

    public RelationStreamPart(ZipFile paramZipFile,
                              DocxStreamNames paramDocxStreamNames, DocxDocument paramDocxDocument, String paramString1,
                              String paramString2, int paramInt)
            throws Exception {
        super(paramZipFile, paramDocxStreamNames, paramDocxDocument);

        this.relationship = new RelationshipHandler(paramString1, paramString2,
                paramDocxDocument);

        // Position in the relationship list; it is resolved to a path only when openStream is
        // called, not at construction.
        this.index = paramInt;
    }

    @Override
    public ChildHandler getHandler() {
        return this.relationship;
    }

    @Override
    public OOXMLNameSpace getNamespace() {
        return findNamespaceById(-1);
    }

    @Override
    public InputStream openStream() throws Exception {
        String str = this.relationships.getTargetPath(this.index);

        if (str == null) {
            return null;
        }

        return openEntry(str);
    }
}
