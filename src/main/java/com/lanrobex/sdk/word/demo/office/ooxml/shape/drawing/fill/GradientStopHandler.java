/*
 * Parses one gs gradient stop. startElement stores the pos attribute in the adapter, ColorParser
 * then parses the stop's color and reports it through the adapter, and the adapter forwards the
 * stored position together with that color to the GradientStopConsumer's addStop. Theme and
 * scheme-color lookups pass straight through to the same consumer.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill;

import com.lanrobex.sdk.word.demo.graphics.Color2;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.shape.PropertiesConsumer;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ColorParser;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;

import org.xml.sax.Attributes;

public class GradientStopHandler extends ColorParser {
	public interface GradientStopConsumer extends PropertiesConsumer {
		public Color2 getSchemeColor(String schemeName);
		public void addStop(int offset, Color2 color);
	}

	public static class GradientStopConsumerAdapter implements ColorParser.ColorConsumer {
		GradientStopConsumer consumer;
		
		public GradientStopConsumerAdapter(GradientStopConsumer consumer) {
			this.consumer = consumer;
		}
		
		/**
		 * Only assigned when pos is present, and one adapter serves every gs of its handler, so a
		 * gs without pos reuses the previous stop's position (0 before any).
		 */
		int stopPosition;
		public void setColor(String name, Color2 color) {
			// Each color reported adds one stop, paired with the position stored at the start of
			// the element.
			consumer.addStop(stopPosition, color);
		}

		@Override
		public Color2 getSchemeColor(String schemeName) {
			return consumer.getSchemeColor(schemeName);
		}

		@Override
		public ThemeStore getTheme() {
			return consumer.getTheme();
		}
	}
	
	public GradientStopHandler(GradientStopConsumer consumer) {
		super(new GradientStopConsumerAdapter(consumer));
	}

	@Override
	public boolean acceptsText() {
		return false;
	}
	
	@Override
	public String getTagName() {
		return "gs";
	}
	
	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser)
			throws OOXMLException {
		String pos = getAttribute(attributes, "pos", parser);
		// The cast holds because the constructor always hands ColorParser a
		// GradientStopConsumerAdapter; the position is stored before delegating so it is in place
		// when the color is reported.
		if (pos != null) {
			((GradientStopConsumerAdapter)consumer).stopPosition = Integer.parseInt(pos);
		}
		super.startElement(name, attributes, parser);
	}
}
