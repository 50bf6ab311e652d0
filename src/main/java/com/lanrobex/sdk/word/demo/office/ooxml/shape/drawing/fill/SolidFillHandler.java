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
		
		public void onColor(String name, Color2 color) {
			FillProperties localFillProperties = new FillProperties();
			localFillProperties.type = 0;
			localFillProperties.startColor = color;
			fillProperties = localFillProperties;
		}

		@Override
		public Color2 getSchemeColor(String schemeName) {
			return consumer.getThemeStore().findColor(schemeName);
		}

		@Override
		public ThemeStore getThemeStore() {
			return consumer.getThemeStore();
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
	protected void finishElement(OOXMLParser parser) throws OOXMLException {
        super.finishElement(parser);
        SolidFillColorConsumer con = (SolidFillColorConsumer)consumer;
        if (con.fillProperties != null) {
        	con.consumer.setFillProperties(con.fillProperties);
        } else {
        	FillProperties localFillProperties = new FillProperties();
			localFillProperties.type = 0;
			con.consumer.setFillProperties(localFillProperties);

        }
    }
}
