/*
 * Parses a fill reference. In startElement the idx attribute picks a background fill style from
 * the theme, and a copy() of it becomes the current fill. Colors parsed by the ColorParser base
 * are routed through ColorRefConsumer into that fill's startColor. In endElement the fill is
 * handed to the FillHandler before the base class finishes.
 */
package com.lanrobex.sdk.word.demo.office.drawing.shape;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.FillHandler;
import com.lanrobex.sdk.word.demo.office.theme.FillProperties;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;
import com.lanrobex.sdk.word.demo.graphics.Color2;

import org.xml.sax.Attributes;

/**
 * Parses shape fill reference.
 */
public class FillRefParser extends ColorParser {

	/**
	 * Adapts ColorParser callbacks to a FillHandler, which supplies the theme.
	 */
	public static class ColorRefConsumer implements ColorConsumer {

		/**
		 * Stays null until an idx attribute is seen; while null, setColor discards colors.
		 */
		FillProperties currentColor;
		FillHandler fillChoices;

		public ColorRefConsumer(FillHandler fillChoices) {
			this.fillChoices = fillChoices;
		}

		/**
		 * The color name is ignored; every color lands in startColor.
		 */
		public void setColor(String name, Color2 color) {
			if (currentColor == null)
				return;

			currentColor.startColor = color;
		}

		public Color2 getSchemeColor(String colorName) {
			return fillChoices.getTheme().findColor(colorName);
		}

		@Override
		public ThemeStore getTheme() {
			return fillChoices.getTheme();
		}

	}

	public FillRefParser(FillHandler fillChoices) {
		super(new ColorRefConsumer(fillChoices));
	}

	@Override
	protected void endElement(OOXMLParser parser) throws OOXMLException {
		// The cast holds because the constructor always passes a ColorRefConsumer.
		ColorRefConsumer consumer = (ColorRefConsumer) this.consumer;
		if (consumer.currentColor != null) {
			consumer.fillChoices.setFill(consumer.currentColor);
		}
		super.endElement(parser);
	}

	@Override
	public void startElement(String uri, Attributes attrs, OOXMLParser parser) throws OOXMLException {
		String index = getAttribute(attrs, "idx", parser);
		if (index != null) {
			ColorRefConsumer consumer = (ColorRefConsumer) this.consumer;
			// idx is one-based: idx "1" selects getBgFillStyle(0).
			consumer.currentColor = consumer.fillChoices.getTheme().getBgFillStyle(Integer.parseInt(index) - 1).copy();
		}
		super.startElement(uri, attrs, parser);
	}
}
