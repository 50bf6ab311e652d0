/*
 * Builds one CharacterDefaults for each rPr. startElement creates it and clears the effect bits,
 * each child handler writes into it by key, and endElement folds the effect bits into key 115
 * before passing the result to the observer. Toggle, number, mark, style, alignment and font
 * children are read by inner classes that write the shared properties field. Colour, underline,
 * highlight, shading and border children call back through the observer interfaces this class
 * implements. The handler map is built once in the constructor and reused for every rPr, so
 * per-element state lives only in properties, effects and effectsSet.
 */
package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.values.OOXMLColorValue;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.BorderHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.ColorHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.ShadingHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.UnderlineHandler;
import com.lanrobex.sdk.word.demo.office.word.highlight.HighlightHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.ValueHandler;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.BorderProperty;
import com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ColorProperty;
import com.lanrobex.sdk.word.demo.office.word.props.HighlightProperty;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads an rPr element into a new CharacterDefaults and hands it to the observer when the element
 * ends. The keys are those the .doc reader fills: 0 character style, 100/101/102/103 fonts (ascii,
 * complex, east asian, other), 104 italic, 105 bold, 106 underline, 107 size in half points, 108
 * colour, 109/110/111 shading fill, colour and pattern, 112 vertical alignment, 113 underline
 * colour, 114 strike (1 single, 2 double), 115 effect (1 shadow, 2 emboss, 3 imprint, 4 outline,
 * 5 outline and shadow), 116 hidden, 117 spacing, 119 highlight, 120 border, 123 right to left,
 * 127 small caps, 128 caps, 129 scale, 130 position, 131 deleted, 132 inserted. Children are found
 * by local name in any order; others are skipped.
 */
public class RunPropertiesHandler extends ElementHandler
		implements ShadingHandler.ShadingObserver, UnderlineHandler.UnderlineConsumer,
		HighlightHandler.HighlightConsumer, BorderHandler.BorderObserver, ColorHandler.ColorObserver
{
	/**
	 * Receives the finished properties once, at the end of each rPr.
	 */
	public interface PropertiesObserver {
		void setSpanProperties(CharacterDefaults properties) throws OOXMLException;
	}

	/**
	 * Held weakly; if the observer has been collected, endElement drops the result.
	 */
	protected WeakReference<PropertiesObserver> observerRef;
	protected WeakReference<DocumentHandler> documentRef;
	/**
	 * Child handlers keyed by local name, one instance each, shared by every rPr this handler
	 * reads.
	 */
	protected HashMap<String, ChildHandler> handlers = new HashMap<String, ChildHandler>();
	/**
	 * Replaced at the start of each rPr, so every observer call gets its own object.
	 */
	protected CharacterDefaults properties;
	/** The effects (shadow, emboss, imprint, outline) met in this rPr, as bits. */
	protected int effects;
	/**
	 * Bits of the effects whose elements appeared, on or off. When it stays zero, key 115 is not
	 * set at all.
	 */
	protected int effectsSet;

	/**
	 * Effect bits; toggle keys carry them as -bit - 10, so outline's key is -18.
	 */
	static final int SHADOW = 1;
	static final int EMBOSS = 2;
	static final int IMPRINT = 4;
	static final int OUTLINE = 8;

	/**
	 * An on/off element (b, i, caps...): no val, or a val other than 0, false and off, is on.
	 */
	class ToggleHandler extends ValueHandler {
		int key;

		ToggleHandler(String name, int key) {
			super(name);
			this.key = key;
		}

		@Override
		protected void consumeValue(String value) throws OOXMLException {
			onToggle(key, isOn(value));
		}
	}

	/** An element whose val is a number stored under a key. */
	class IntValueHandler extends ValueHandler {
		int key;

		IntValueHandler(String name, int key) {
			super(name);
			this.key = key;
		}

		@Override
		protected void consumeValue(String value) throws OOXMLException {
			// A missing val leaves the key unset; a value that is not a number throws an
			// OOXMLException wrapping the parse error.
			if (value == null) {
				return;
			}
			try {
				// trim lets " 24 " parse. Example: sz val 24 stores 24 under key 107.
				properties.setProperty(key, IntProperty.valueOf(Integer.parseInt(value.trim())));
			} catch (NumberFormatException e) {
				throw new OOXMLException(e);
			}
		}
	}

	public RunPropertiesHandler(PropertiesObserver observer, DocumentHandler document) {
		super("rPr");
		observerRef = new WeakReference<PropertiesObserver>(observer);
		documentRef = new WeakReference<DocumentHandler>(document);
		// Theme for the colour, underline, shading and border handlers; null when there is no
		// document handler.
		ThemeStore theme = document == null ? null : document.getHeaderFooter();
		handlers.put("b", new ToggleHandler("b", 105));
		handlers.put("i", new ToggleHandler("i", 104));
		handlers.put("caps", new ToggleHandler("caps", 128));
		handlers.put("smallCaps", new ToggleHandler("smallCaps", 127));
		// Negative keys are not property keys: -1 and -2 pick strike or dstrike for key 114, and
		// -11, -12, -14 and -18 carry an effect bit to onToggle.
		handlers.put("strike", new ToggleHandler("strike", -1));
		handlers.put("dstrike", new ToggleHandler("dstrike", -2));
		handlers.put("shadow", new ToggleHandler("shadow", -SHADOW - 10));
		handlers.put("emboss", new ToggleHandler("emboss", -EMBOSS - 10));
		handlers.put("imprint", new ToggleHandler("imprint", -IMPRINT - 10));
		handlers.put("outline", new ToggleHandler("outline", -OUTLINE - 10));
		handlers.put("vanish", new ToggleHandler("vanish", 116));
		handlers.put("rtl", new ToggleHandler("rtl", 123));
		handlers.put("del", new MarkHandler("del", 131));
		handlers.put("ins", new MarkHandler("ins", 132));
		handlers.put("spacing", new IntValueHandler("spacing", 117));
		handlers.put("w", new IntValueHandler("w", 129));
		handlers.put("position", new IntValueHandler("position", 130));
		handlers.put("sz", new IntValueHandler("sz", 107));
		handlers.put("rStyle", new StyleHandler());
		handlers.put("rFonts", new FontsHandler());
		handlers.put("vertAlign", new VertAlignHandler());
		handlers.put("color", new ColorHandler("color", this, theme));
		handlers.put("u", new UnderlineHandler(this, theme));
		handlers.put("highlight", new HighlightHandler("highlight", this));
		handlers.put("shd", new ShadingHandler(this, theme));
		handlers.put("bdr", new BorderHandler(this, theme));
	}

	/**
	 * Examples: no val, "1" and "true" are on; "0", "false" and "off" are off. The test is
	 * case-sensitive, so "False" counts as on.
	 */
	static boolean isOn(String value) {
		return value == null || !(value.equals("0") || value.equals("false") || value.equals("off"));
	}

	protected void onToggle(int key, boolean on) {
		if (key == -1 || key == -2) {
			// strike and dstrike share key 114; turning one off keeps the other
			int current = properties.getInt(114, 0);
			if (on) {
				properties.setProperty(114, IntProperty.valueOf(-key));
			} else if (current == -key || current == 0) {
				properties.setProperty(114, IntProperty.valueOf(0));
			}
		} else if (key < -10) {
			// Example: key -18 gives bit 8, outline; the bit is recorded as met even when the
			// toggle is off.
			int bit = -key - 10;
			effectsSet |= bit;
			effects = on ? effects | bit : effects & ~bit;
		} else {
			properties.setProperty(key, BooleanProperty.fromBoolean(on));
		}
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException {
		super.startElement(name, attributes, parser);
		// A fresh object for each rPr, so no value from one rPr carries into the next.
		properties = new CharacterDefaults();
		effects = 0;
		effectsSet = 0;
	}

	@Override
	public void startChildElement(OOXMLParser parser, String name, Attributes attributes) throws SAXException {
		ChildHandler handler = handlers.get(getLocalName(name, parser));
		if (handler == null) {
			// Children without a handler go to the parser's skip handler.
			parser.installSkipHandler();
		} else {
			startChildHandler(handler, parser, name, attributes);
		}
	}

	@Override
	protected void endElement(OOXMLParser parser) throws OOXMLException {
		// Only one effect is stored, in this order of precedence: outline with shadow (5), outline
		// (4), shadow (1), imprint (3), emboss (2). Example: shadow and emboss both on gives 1;
		// effects that were all turned off give 0.
		if (effectsSet != 0) {
			int effect = 0;
			if ((effects & OUTLINE) != 0 && (effects & SHADOW) != 0) {
				effect = 5;
			} else if ((effects & OUTLINE) != 0) {
				effect = 4;
			} else if ((effects & SHADOW) != 0) {
				effect = 1;
			} else if ((effects & IMPRINT) != 0) {
				effect = 3;
			} else if ((effects & EMBOSS) != 0) {
				effect = 2;
			}
			properties.setProperty(115, IntProperty.valueOf(effect));
		}
		PropertiesObserver observer = observerRef.get();
		if (observer != null) {
			observer.setSpanProperties(properties);
		}
	}

	@Override
	public void acceptColor(OOXMLColorValue color) {
		// A colour without a value leaves key 108 as it was.
		if (color.getValue() != null) {
			properties.setProperty(108, color.getValue());
		}
	}

	@Override
	public void setBackgroundColor(ColorProperty color) {
		if (color != null) {
			properties.setProperty(109, color);
		}
	}

	@Override
	public void setColor(ColorProperty color) {
		// Unlike the background, the shading colour and pattern are stored as they arrive, null
		// included.
		properties.setProperty(110, color);
	}

	@Override
	public void setPattern(IntProperty pattern) {
		properties.setProperty(111, pattern);
	}

	@Override
	public void setUnderlineColor(ColorProperty color) {
		properties.setProperty(113, color);
	}

	@Override
	public void setUnderlineStyle(IntProperty style) {
		properties.setProperty(106, style);
	}

	@Override
	public void setHighlight(HighlightProperty highlight) {
		properties.setProperty(119, highlight);
	}

	@Override
	public void acceptBorder(String side, BorderProperty border) {
		// Every side is stored under the one key 120, so a later call replaces an earlier one.
		properties.setProperty(120, border);
	}

	/** del and ins mark the run as deleted or inserted text. */
	class MarkHandler extends ElementHandler {
		int key;

		MarkHandler(String name, int key) {
			super(name);
			this.key = key;
		}

		@Override
		public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException {
			// The element's presence alone marks the run; none of its attributes is read.
			properties.setProperty(key, BooleanProperty.TRUE);
		}
	}

	/** rStyle: the character style's index, when the style is known. */
	class StyleHandler extends ValueHandler {
		StyleHandler() {
			super("rStyle");
		}

		@Override
		protected void consumeValue(String value) throws OOXMLException {
			if (value == null) {
				return;
			}
			// Looks the style id up through getBookmarkIndex; -1 means not found and leaves key 0
			// unset.
			int index = documentRef.get().getBookmarkIndex(value);
			if (index != -1) {
				properties.setProperty(0, IntProperty.valueOf(index));
			}
		}
	}

	/** vertAlign: 1 superscript, 2 subscript, 0 baseline. */
	class VertAlignHandler extends ValueHandler {
		VertAlignHandler() {
			super("vertAlign");
		}

		@Override
		protected void consumeValue(String value) throws OOXMLException {
			// Any value other than superscript or subscript, a missing one included, stores
			// baseline 0.
			int align = 0;
			if ("superscript".equals(value)) {
				align = 1;
			} else if ("subscript".equals(value)) {
				align = 2;
			}
			properties.setProperty(112, IntProperty.valueOf(align));
		}
	}

	/**
	 * rFonts: a font index per script; a theme font stands for the theme's major or minor font.
	 */
	class FontsHandler extends ElementHandler {
		FontsHandler() {
			super("rFonts");
		}

		@Override
		public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException {
			// Each script is set on its own, so an rFonts naming only ascii sets key 100 and
			// leaves keys 101 to 103 unset.
			setFont(100, attributes, "ascii", parser);
			setFont(101, attributes, "cs", parser);
			setFont(102, attributes, "eastAsia", parser);
			setFont(103, attributes, "hAnsi", parser);
		}

		void setFont(int key, Attributes attributes, String script, OOXMLParser parser) {
			DocumentHandler document = documentRef.get();
			String font = getAttribute(attributes, script, parser);
			// A theme attribute wins over the explicit name when the theme store has that font.
			// Example: asciiTheme "majorHAnsi" uses the major font, and any value not starting
			// with "major" uses the minor font.
			String theme = getAttribute(attributes, script + "Theme", parser);
			ThemeStore store = document.getHeaderFooter();
			if (theme != null && store != null) {
				String themeFont = theme.startsWith("major") ? store.getMajorFont() : store.getMinorFont();
				if (themeFont != null) {
					font = themeFont;
				}
			}
			if (font == null) {
				return;
			}
			// A font without an index (-1) leaves its key unset.
			int index = document.getFontIndex(font);
			if (index != -1) {
				properties.setProperty(key, IntProperty.valueOf(index));
			}
		}
	}
}
