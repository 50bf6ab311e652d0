/*
 * Parses a list style element whose children hold paragraph properties for the default level and
 * for levels one to nine. The outer element's local name is kept as the style name. Each child is
 * parsed by its own ParagraphPropertiesHandler, whose adapter maps it to a fixed zero-based level
 * index. The adapter fetches the starting properties for that style and level from the consumer
 * and commits the result back under the same key.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape.text;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.shape.PropertiesConsumer;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;

import org.xml.sax.Attributes;

public class ListLevelStylesHandler extends SequenceElement
{
	/**
	 * The local name of the outer element, set in startElement and used by every adapter as the
	 * key.
	 */
	String styleName;
	ListStylesConsumer consumer;

	public ListLevelStylesHandler(ListStylesConsumer consumer)
	{
		super(null);
		this.consumer = consumer;

		// defPPr and lvl1pPr both use index 0, so they read and write the same consumer entry;
		// lvlNpPr maps to index N-1, for example lvl9pPr maps to 8.
		descriptors = new ChildDescriptor[] {
				new ElementDescriptor("defPPr", new ParagraphPropertiesHandler(new LevelHandlerAdapter(0))),
				new ElementDescriptor("lvl1pPr", new ParagraphPropertiesHandler(new LevelHandlerAdapter(0))),
				new ElementDescriptor("lvl2pPr", new ParagraphPropertiesHandler(new LevelHandlerAdapter(1))),
				new ElementDescriptor("lvl3pPr", new ParagraphPropertiesHandler(new LevelHandlerAdapter(2))),
				new ElementDescriptor("lvl4pPr", new ParagraphPropertiesHandler(new LevelHandlerAdapter(3))),
				new ElementDescriptor("lvl5pPr", new ParagraphPropertiesHandler(new LevelHandlerAdapter(4))),
				new ElementDescriptor("lvl6pPr", new ParagraphPropertiesHandler(new LevelHandlerAdapter(5))),
				new ElementDescriptor("lvl7pPr", new ParagraphPropertiesHandler(new LevelHandlerAdapter(6))),
				new ElementDescriptor("lvl8pPr", new ParagraphPropertiesHandler(new LevelHandlerAdapter(7))),
				new ElementDescriptor("lvl9pPr", new ParagraphPropertiesHandler(new LevelHandlerAdapter(8))),
		};
	}

	/**
	 * Forwards the paragraph properties of one list level to the list styles consumer.
	 */
	class LevelHandlerAdapter implements ParagraphPropertiesHandler.ParagraphPropertiesConsumer
	{
		int levelIndex;

		public LevelHandlerAdapter(int levelIndex)
		{
			this.levelIndex = levelIndex;
		}

		@Override
		public void commitParagraphProperties(ParagraphProperties properties)
		{
			consumer.setParagraphProperties(styleName, this.levelIndex, properties);
		}

		@Override
		public ParagraphProperties createParagraphProperties(int level)
		{
			// The level argument from the paragraph handler is ignored and the adapter's fixed
			// index is used, so a lvl attribute does not change which entry is read.
			return consumer.getParagraphProperties(styleName, this.levelIndex);
		}

		@Override
		public ThemeStore getTheme()
		{
			return consumer.getTheme();
		}

		@Override
		public boolean isInheritingDefaults()
		{
			return consumer.isInheritingDefaults();
		}

	}

	@Override
	public void startElement(String elementTag, Attributes atts, OOXMLParser parser) throws OOXMLException
	{
		// This must be set before super.startElement dispatches the children, so their adapters
		// see this style name.
		styleName = getLocalName(elementTag, parser);
		super.startElement(elementTag, atts, parser);
	}

	/**
	 * Supplies and stores paragraph properties keyed by list style name and zero-based level.
	 */
	public interface ListStylesConsumer extends PropertiesConsumer
	{
		ParagraphProperties getParagraphProperties(String listName, int lvl);

		boolean isInheritingDefaults();

		void setParagraphProperties(String listName, int lvl, ParagraphProperties paragraphProperties);
	}

}
