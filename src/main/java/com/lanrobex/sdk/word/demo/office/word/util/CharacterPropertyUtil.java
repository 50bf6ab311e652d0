/*
 * Reads character properties with a two-level lookup, first in the element's own set and then in
 * CharacterDefaults.DEFAULT. It turns the results into colour values, equality checks and the
 * settings of a graphics context's TextMeasurer. applyFontProperties resets decorations and
 * measure mode before applying new values, so one measurer can be reused across runs.
 */
package com.lanrobex.sdk.word.demo.office.word.util;

import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ColorProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyContainer2;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.Property;
import com.lanrobex.sdk.word.demo.office.word.draw.TextMeasurer;
import com.lanrobex.sdk.word.demo.office.word.draw.GraphicsContext;

/**
 * 字符属性值获取工具类。
 */
@SuppressWarnings("unchecked")
public class CharacterPropertyUtil {

	/**
	 * Returns the first container's value when it has one, otherwise the second's; null when
	 * neither holds the id or both containers are null.
	 */
	private static Property findProperty(int propertyId, PropertyContainer2 first, PropertyContainer2 second) {
		Property p = null;
		if (first != null) {
			p = first.getProperty(propertyId);
		}
		if (p == null && second != null) {
			p = second.getProperty(propertyId);
		}
		return p;
	}

	public static int getIndent(ElementProperties props) {
		// The cast result is dereferenced at once, so one of the two containers must hold property
		// 106.
		IntProperty idx = (IntProperty) findProperty(106, props, CharacterDefaults.DEFAULT);
		return idx.getValue();
	}

	public static int getColorValue(ElementProperties props) {
		// props is read directly and must not be null. Property 113 wins unless it is missing or
		// auto; then 108 is taken from props or the defaults, and if that is auto too, the fixed
		// value -16777216 is returned.
		ColorProperty color = (ColorProperty) props.getProperty(113);
		if (color == null || color.isAuto()) {
			color = (ColorProperty) findProperty(108, props, CharacterDefaults.DEFAULT);
		}
		int clr;
		if (!color.isAuto()) {
			clr = color.getRawValue();
		} else {
			clr = -16777216;
		}
		return clr;
	}

	public static boolean isPropertyEqual(ElementProperties props1, ElementProperties prop2, int tag) {
		// Two missing properties count as equal and one missing property counts as different;
		// otherwise p2.equalTo(p1) decides.
		Property p1 = props1.getProperty(tag);
		Property p2 = prop2.getProperty(tag);
		boolean equal = true;
		if (p1 != null) {
			if (p2 != null) {
				equal = p2.equalTo(p1);
			} else {
				equal = false;
			}
		} else {
			if (p2 != null) {
				equal = false;
			}
		}
		return equal;
	}

	/**
	 * Apply font properties to the font of the graphics context.
	 */
	@SuppressWarnings("deprecation")
	public static void applyFontProperties(DocumentContext dc, GraphicsContext graphic,
			PropertyContainer2 props) {
		TextMeasurer font = graphic.getFont();

		int fontIndex = ((IntProperty) findProperty(100, props, CharacterDefaults.DEFAULT)).getValue();
		font.setFontName(dc.getFontName(fontIndex));

		font.setItalic(((BooleanProperty) findProperty(104, props, 
				CharacterDefaults.DEFAULT)).getBoolean());
		font.setBold(((BooleanProperty) findProperty(105, props, 
				CharacterDefaults.DEFAULT)).getBoolean());
		// Property 107 goes through graphic.toDevice before it becomes the text size.
		font.setTextSize(graphic.toDevice(((IntProperty) findProperty(
				107, props, 
				CharacterDefaults.DEFAULT)).getValue()));

		ColorProperty color = (ColorProperty) findProperty(108, props, CharacterDefaults.DEFAULT);
		if (!color.isAuto()) {
			font.setColor(color.getRawValue());
		} else {
			font.setColor(-16777216);
		}

		font.setScriptType(((IntProperty) findProperty(112, props, CharacterDefaults.DEFAULT)).getValue());

		font.setCharSpacing(((IntProperty) findProperty(
				114, props, 
				CharacterDefaults.DEFAULT)).getValue());

		IntProperty emphasis = (IntProperty) findProperty(115, props, 
					CharacterDefaults.DEFAULT);
		// Cleared first so that decorations from an earlier run on the same measurer do not carry
		// over.
		font.clearDecorations();
		if (emphasis != null && emphasis.getValue() != 0) {
			// 3 strikes through, 4 adds a shadow, and any other non-zero value underlines. For
			// strike-through and underline, a colour equal to -16777216 is replaced by -1; shadow
			// keeps the colour.
			switch (emphasis.getValue()) {
			case 3:
				font.setStrikeThrough(true);
				if (font.getColor() == -16777216) {
					font.setColor(-1);
				}
				break;

			case 4:
				font.setShadow(true);
				break;

			case 2:
			default:
				font.setUnderline(true);
				if (font.getColor() == -16777216) {
					font.setColor(-1);
				}
				break;
			}
		}

		// Reset to 0 first. Property 128 is checked before 127 and sets mode 2, while 127 sets
		// mode 1, so when both are true the mode is 2.
		font.setMeasureMode(0);
		boolean hebrew = ((BooleanProperty) findProperty(
				128, props,
				CharacterDefaults.DEFAULT)).getBoolean();
		if (hebrew) {
			font.setMeasureMode(2);
		} else {
			boolean arabic = ((BooleanProperty) findProperty(
					127, props,
					CharacterDefaults.DEFAULT)).getBoolean();
			if (arabic) {
				font.setMeasureMode(1);
			}
		}
	}

}
