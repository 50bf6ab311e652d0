/*
 * Static helpers that build a ColorProperty or OOXMLColorValue from WordprocessingML color
 * attributes, either from a theme color with tint and shade or from a literal hex value or "auto".
 * They can be used on their own or through the ColorHandler element handler, which reads the val
 * attribute of its tag and passes the result to a ColorObserver.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;
import com.lanrobex.sdk.word.demo.office.ooxml.values.OOXMLColorValue;
import com.lanrobex.sdk.word.demo.office.util.ColorParser;
import com.lanrobex.sdk.word.demo.office.word.props.ColorProperty;
import com.lanrobex.sdk.word.demo.office.word.props.FontProperty;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.values.ElementValueHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class ColorHandler extends ElementValueHandler {
	public interface ColorObserver {
		void acceptColor(OOXMLColorValue colorValue) throws OOXMLException;
	}

	/**
	 * Returns null whenever ts is null, even if color attributes are present. A missing tint
	 * defaults to 0 and a missing shade to 255.
	 */
	public static ColorProperty parseColorProperty(Attributes attrs, OOXMLParser parser, String name, ThemeStore ts) {
		String wnsp = parser.findNamespaceById(-1).getPrefix();

		ColorProperty color = null;
		if (ts != null) {
			// derive color from theme information
			String stc = attrs.getValue(wnsp + "themeColor");
			if (stc != null) {
				int tint = 0;
				int shade = 255;
				String ctint = attrs.getValue(wnsp + "themeTint");
				String cshade = attrs.getValue(wnsp + "themeShade");
				// A theme color is used only when themeTint or themeShade is given.
				// Otherwise themeColor is ignored here.
				if (ctint != null || cshade != null) {
					if (ctint != null)
						tint = ColorParser.parseHexGray(ctint);
					if (cshade != null)
						shade = ColorParser.parseHexGray(cshade);
					FontProperty fp = new FontProperty(ts.deriveColor(stc, shade, tint).getRgb(), stc, tint,
							shade);
					color = fp;
				}
			}
			// The named attribute is read after the theme branch and replaces any theme-derived
			// color. For example, themeColor with themeTint plus color="FF0000" yields the plain
			// FF0000 property, not the derived one.
			String sc = attrs.getValue(wnsp + name);
			if (sc != null) {
				color = ColorProperty.AUTO;
				if (sc.compareTo("auto") != 0) {
					color = new ColorProperty(ColorParser
							.parseHexColor(sc));
				}
			}
		}
		return color;
	}

	/**
	 * Gives a color definition that should fit most needs of creating a
	 * property.
	 */
	public static ColorProperty parseColor(String stc, String ctint,
			String cshade, String sc, ThemeStore ts) {
		ColorProperty color = null;

		// Here a theme color takes precedence over sc, and tint and shade are optional. A missing
		// tint stays 0 and a missing shade stays 255.
		if (ts != null && stc != null) {
			// derive color from theme information

			int tint = 0;
			int shade = 255;

			if (cshade != null)
				shade = ColorParser.parseHexGray(cshade);
			if (ctint != null)
				tint = ColorParser.parseHexGray(ctint);

			// Both branches here set the top byte to 0xFF, which parseColorProperty does not do.
			FontProperty fp = new FontProperty(0xff000000 | ts.deriveColor(stc, shade, tint).getRgb(), stc,
					tint, shade);
			color = fp;

		} else if (sc == null) {
			// With no theme color and no literal value, null is returned so the caller can tell
			// that no color was given.
			color = null;
		} else {
			if (sc.compareTo("auto") == 0) {
				color = ColorProperty.AUTO;
			} else {
				int intValue = 0xFF000000 | ColorParser.parseHexColor(sc);
				color = new ColorProperty(intValue);
			}
		}
		return color;
	}

	public static OOXMLColorValue parseColorValue(Attributes attrs, OOXMLParser parser, String name, ThemeStore themeStore) {
		ColorProperty e1 = parseColorProperty(attrs, parser, name, themeStore);
		OOXMLColorValue value;
		// A missing color gives an empty OOXMLColorValue rather than null, so callers always
		// receive an object.
		if (e1 == null) {
			value = new OOXMLColorValue();
		} else {
			value = new OOXMLColorValue(e1);
		}
		return value;
	}
	
	public static OOXMLColorValue parseValColorValue(Attributes attrs,OOXMLParser parser, ThemeStore ts) {
		return parseColorValue(attrs, parser, "val", ts);
	}
	
	protected ColorObserver observer;
	private WeakReference<ThemeStore> theme;
	
	/**
	 * Observer and theme are stored only when a theme store is given. Without one the observer
	 * stays null and startElement only checks the tag.
	 */
	public ColorHandler(String tagName, ColorObserver observer, ThemeStore ts) {
		super(tagName);
		if (ts != null) {
			this.theme = new WeakReference<ThemeStore>(ts);
			this.observer = observer;
		}
	}

	@Override
	public void startElement(String tagName, Attributes attrs, OOXMLParser parser) throws OOXMLException {
		super.startElement(tagName, attrs, parser);
		// The tag must match the name this handler was built with; anything else is a parse error.
		if (!matchesTag(tagName, getTagName(), parser)) {
			throw new OOXMLException();
		}
		if (observer == null) {
			return;
		}
		observer.acceptColor(parseValColorValue(attrs, parser, theme.get()));
	}
}
