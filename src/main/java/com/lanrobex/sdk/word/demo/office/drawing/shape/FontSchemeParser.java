/*
 * Reads a fontScheme element whose majorFont and minorFont children both go to one
 * CharPropertiesHandler, which reports back here. The font name from the first setCharProperties
 * call is stored as the theme's major font, and every later call's name becomes the minor font.
 * The order of callbacks therefore decides which font is which.
 */
package com.lanrobex.sdk.word.demo.office.drawing.shape;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape.text.CharProperties;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape.text.CharPropertiesHandler;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;

public class FontSchemeParser extends SequenceElement implements CharPropertiesHandler.CharPropertiesConsumer {

	ThemeStore theme;
    /**
     * Never set back to true, so a second scheme parsed by the same instance would only update the
     * minor font.
     */
    boolean first = true;

	public FontSchemeParser(ThemeStore theme) {
		super("fontScheme");

		this.theme = theme;
		// One handler is shared by both children, so results come back only through
		// setCharProperties.
		final CharPropertiesHandler parser = new CharPropertiesHandler(this);


		descriptors = new ChildDescriptor[] { new ElementDescriptor("majorFont", parser, true),
				new ElementDescriptor("minorFont", parser, true) };

	}

	// Font setting

	public void setCharProperties(CharProperties props) {
        if (first) 
        {
            theme.setMajorFont(props.fontName);
            first = false;
        }
        else
        {
            theme.setMinorFont(props.fontName);
        }
    }
    
    @Override
    public CharProperties createCharProperties() {
        return new CharProperties();
    }

	public ThemeStore getTheme() {
		return theme;
	}

}
