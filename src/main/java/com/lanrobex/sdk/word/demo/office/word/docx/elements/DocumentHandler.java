/*
 * Handles the root document element. Its children are background and body, in that order, and each
 * gets its own handler built on the same DocxDocument. On the start tag it records the namespace
 * declarations found in the element's attributes at the head of the document's list. It then puts
 * a WordprocessingML main namespace declaration in front of them, built from the parser's prefix
 * for namespace id -1.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.ooxml.namespaces.NamespaceDeclaration;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocxDocument;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import org.xml.sax.Attributes;

public class DocumentHandler extends SequenceElement {
	protected WeakReference<DocxDocument> document;

	public DocumentHandler(DocxDocument document) {
		super("document");

		// With a null document no child descriptors are set and no reference is kept, so
		// startElement would have no document to use.
		if (document != null) {
			this.document = new WeakReference<DocxDocument>(document);

			ChildDescriptor[] cds = { new ElementDescriptor("background",
					new BackgroundHandler(document)),
					new ElementDescriptor("body", new BodyHandler(document)) };

			descriptors = cds;
		}
	}

	@Override
	public void startElement(String tagName, Attributes attrs, OOXMLParser parser) throws OOXMLException {
		super.startElement(tagName, attrs, parser);
		DocxDocument document = this.document.get();
		LinkedList nss = OOXMLParser
				.collectNamespaces(attrs);
		// Collected declarations go in at index 0, and the main declaration is inserted at index 0
		// after them, so it ends up first.
		document.addAllListItems(0, nss);

		NamespaceDeclaration wns;
		String wnsp = parser.findNamespaceById(-1).getPrefix();
		if (wnsp != null && wnsp.length() > 0) {
			// The last character of the prefix is dropped, so a prefix of "w:" is declared as "w".
			// Both strings are turned into bytes with the platform default charset.
			byte[] prefixBytes = wnsp.substring(0, wnsp.length() - 1).getBytes();
			byte[] uriBytes = "http://schemas.openxmlformats.org/wordprocessingml/2006/main".getBytes();
			wns = new NamespaceDeclaration(prefixBytes, uriBytes);
		} else {
			// With no prefix the namespace is declared as the default namespace, with an empty
			// prefix.
			byte[] prefixBytes = "".getBytes();
			byte[] uriBytes = "http://schemas.openxmlformats.org/wordprocessingml/2006/main".getBytes();
			wns = new NamespaceDeclaration(prefixBytes, uriBytes);
		}

		document.addListItem(0, wns);
	}

}
