/*
 * Turns a border element's attributes into a BorderProperty and passes it, together with the
 * element's local name as the side, to a BorderObserver. A static table maps style names to
 * integer codes, and all instances share it. The first constructor call fills the table, and it is
 * filled again after clearBorderCache empties it. The width comes from sz and the color from
 * ColorHandler.parseColorProperty.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;
import com.lanrobex.sdk.word.demo.office.word.props.BorderProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ColorProperty;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

public class BorderHandler extends ElementHandler {
	/**
	 * Shared by all instances and filled lazily in the constructor; it is null until the first
	 * construction and again after clearBorderCache.
	 */
	private static HashMap<String, Integer> borderStyles;
	
	public static final void clearBorderCache() {
		borderStyles = null;
	}
	
	public static abstract interface BorderObserver {
		public abstract void acceptBorder(String side, BorderProperty border);		
	}
	/**
	 * Held weakly, so startElement checks for a cleared observer and does nothing in that case.
	 */
	protected WeakReference<BorderObserver> observer;
	protected WeakReference<ThemeStore> theme;
	public BorderHandler(BorderObserver observer, ThemeStore themeStore) {
		super(null);
		this.theme = new WeakReference<ThemeStore>(themeStore);
		this.observer = new WeakReference<BorderObserver>(observer);
		// Skipping the fill when the table exists keeps later instances from rebuilding it.
		if (borderStyles != null) {
			return;
		}
		borderStyles = new HashMap<String, Integer>();
		
		borderStyles.put("nil", 0);
		borderStyles.put("none", 1);
		borderStyles.put("single", 2);
		borderStyles.put("thick", 3);
		borderStyles.put("double", 4);
		borderStyles.put("dotted", 5);
		borderStyles.put("dashed", 6);
		borderStyles.put("dotDash", 7);
		borderStyles.put("dotDotDash", 8);
		borderStyles.put("triple", 9);
		borderStyles.put("thinThickSmallGap", 10);
		borderStyles.put("thickThinSmallGap", 11);
		borderStyles.put("thinThickThinSmallGap", 12);
		borderStyles.put("thinThickMediumGap", 13);
		borderStyles.put("thickThinMediumGap", 14);
		borderStyles.put("thinThickThinMediumGap", 15);
		borderStyles.put("thinThickLargeGap", 16);
		borderStyles.put("thickThinLargeGap", 17);
		borderStyles.put("thinThickThinLargeGap", 18);
		borderStyles.put("wave", 19);
		borderStyles.put("doubleWave", 20);
		borderStyles.put("dashSmallGap", 21);
		borderStyles.put("dashDotStroked", 22);
		borderStyles.put("threeDEmboss", 23);
		borderStyles.put("threeDEngrave", 24);
		borderStyles.put("outset", 25);
		borderStyles.put("inset", 26);
	}
	@Override
	public void startElement(String tagName, Attributes attrs, OOXMLParser parser)
		throws OOXMLException {
		super.startElement(tagName, attrs, parser);
		BorderObserver o = this.observer.get();
		if (o == null) {
			return;
		}
		
		// The prefix is joined directly to attribute names, so any separator is part of the
		// returned prefix.
		String wnsp = parser.findNamespaceById(-1).getPrefix();
		
		String sstyle = attrs.getValue(wnsp + "val");
		
		if (sstyle == null) {
			return;
		}
			
		// An unknown style name falls back to code 2. In that case sz is ignored and the width
		// stays 4, so val="foo" sz="8" gives style 2 and width 4, while val="dotted" sz="8" gives
		// style 5 and width 8.
		Integer roStyle = borderStyles.get(sstyle);
		int style;
		if (roStyle != null) {
			style = roStyle;
		} else {
			style = 2;
		}
		
		int width = 4;
		String swidth = attrs.getValue(wnsp + "sz");
		if (swidth != null && roStyle != null) {
			// A non-numeric sz throws NumberFormatException from the Integer constructor.
			width = new Integer(swidth);
		}
		
		ColorProperty sc = ColorHandler.parseColorProperty(attrs, parser, "color", theme.get());
		
		BorderProperty b = BorderProperty.create(style, width, sc);
		o.acceptBorder(getLocalName(tagName, parser), b);
	}
}
