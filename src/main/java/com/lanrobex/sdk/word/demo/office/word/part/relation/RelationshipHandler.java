package com.lanrobex.sdk.word.demo.office.word.part.relation;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.BlockContainerHandler;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;

import org.xml.sax.Attributes;

/**
 * Root handler of a part reached through a relationship. With no item name (hdr, ftr) the root
 * holds block content, read as one story. With an item name (footnotes/footnote,
 * endnotes/endnote, comments/comment) each item becomes an entry of the story, found by the
 * item's id: beginNoteItem and endNoteItem. The root opens and closes the story (beginNote,
 * endNote).
 */
public class RelationshipHandler extends BlockContainerHandler {

	static class ItemHandler extends BlockContainerHandler {
		public ItemHandler(String name, DocumentHandler document) {
			super(name, document);
		}

		@Override
		public void beginElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException {
			super.beginElement(name, attributes, parser);
			document.get().beginNoteItem(getAttribute(attributes, "id", parser),
					getAttribute(attributes, "author", parser), getAttribute(attributes, "initials", parser));
		}

		@Override
		public void endElement(OOXMLParser parser) throws OOXMLException {
			super.endElement(parser);
			document.get().endNoteItem();
		}
	}

	protected String itemName;

	public RelationshipHandler(String rootName, String itemName, DocumentHandler document) {
		super(rootName, document);
		this.itemName = itemName;
		if (itemName != null) {
			childHandlers.clear();
			childHandlers.put(itemName, new ItemHandler(itemName, document));
		}
	}

	@Override
	public void beginElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException {
		super.beginElement(name, attributes, parser);
		document.get().beginNote();
	}

	@Override
	public void endElement(OOXMLParser parser) throws OOXMLException {
		super.endElement(parser);
		document.get().endNote();
	}

}
