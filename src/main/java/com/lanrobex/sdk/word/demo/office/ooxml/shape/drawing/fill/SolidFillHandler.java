/*
 * Turns a solid-fill element into a FillProperties of type 0 for the FillHandler. ColorParser
 * parses the color and calls SolidFillColorConsumer.setColor, which builds and keeps a
 * FillProperties holding that color as startColor. endElement, after the superclass finishes,
 * sends that stored object to the FillHandler, or a type-0 object with no start color if none was
 * reported, and then clears the stored object.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill;

import com.lanrobex.sdk.word.demo.graphics.Color2;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ColorParser;
import com.lanrobex.sdk.word.demo.office.theme.FillProperties;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;

public class SolidFillHandler extends ColorParser {
	protected static class SolidFillColorConsumer implements ColorParser.ColorConsumer {
		private FillHandler consumer;
		FillProperties fillProperties;
		SolidFillColorConsumer(FillHandler fillHandler) {
			consumer = fillHandler;
		}
		
		/**
		 * Each call builds a new object and replaces any earlier one, so when several colors are
		 * reported the last one wins.
		 */
		public void setColor(String name, Color2 color) {
			FillProperties localFillProperties = new FillProperties();
			localFillProperties.type = 0;
			localFillProperties.startColor = color;
			fillProperties = localFillProperties;
		}

		@Override
		public Color2 getSchemeColor(String schemeName) {
			// Scheme color names are resolved through the theme supplied by the FillHandler.
			return consumer.getTheme().findColor(schemeName);
		}

		@Override
		public ThemeStore getTheme() {
			return consumer.getTheme();
		}
		
	}

	@Override
	public boolean acceptsText() {
		return false;
	}
	

	public SolidFillHandler(FillHandler fillHandler) {
		super(new SolidFillColorConsumer(fillHandler));
	}
	
	@Override
	protected void endElement(OOXMLParser parser) throws OOXMLException {
        // The superclass ends the element first; only then is the color stored by the consumer
        // read.
        super.endElement(parser);
        SolidFillColorConsumer con = (SolidFillColorConsumer)consumer;
        if (con.fillProperties != null) {
        	con.consumer.setFill(con.fillProperties);
        } else {
        	FillProperties localFillProperties = new FillProperties();
			localFillProperties.type = 0;
			con.consumer.setFill(localFillProperties);

        }
        // Cleared so that a later solid fill with no color of its own does not send this element's
        // color again.
        con.fillProperties = null;
    }
}
