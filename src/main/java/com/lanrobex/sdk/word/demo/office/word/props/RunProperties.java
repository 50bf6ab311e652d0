/*
 * Resolves the character formatting in force at one text position. update moves the object to a
 * position in a DocumentModel and caches the span properties and where that span ends.
 * findProperty looks an id up in the span properties, then the character style, then the paragraph
 * style, loading each style lazily and keeping it until a later update or clear resets it. The
 * getters and applyTo read resolved values, falling back to defaults, so update must run before
 * them, since the span properties are null until then and after clear.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.document2.ElementCursor;
import com.lanrobex.sdk.word.demo.office.word.model.style.StyleBase;
import com.lanrobex.sdk.word.demo.office.word.draw.GraphicsContext;
import com.lanrobex.sdk.word.demo.office.word.draw.TextMeasurer;

public final class RunProperties extends PropertyContainer {

	/**
	 * Current character position; clear sets it to -1.
	 */
	private int position;

	private StyleBase paragraphStyle;

	private StyleBase characterStyle;



	private DocumentModel textDocument;

	/**
	 * Last position, inclusive, covered by spanProperties; update keeps the cached span only while
	 * the new position stays within it.
	 */
	private int endPosition;

	/**
	 * Last position, inclusive, of the paragraph whose style is cached; set by loadParagraphStyle
	 * and read by update.
	 */
	private int paragraphEnd;

	private ElementProperties spanProperties;

	private boolean paragraphStyleLoaded;

	private boolean characterStyleLoaded;
	
	/**
	 * Per-span cache for isRightToLeft; update's reload path resets both flags.
	 */
	private boolean rightToLeftLoaded = false, rightToLeftValue = false;

	/**
	 * Nulling both documents makes the next update fail its cache test and reload the span, so no
	 * stale styles survive.
	 */
	public void clear() {
		this.position = -1;
		this.documentContext = null;
		this.textDocument = null;
		this.spanProperties = null;
		this.characterStyle = null;
		this.paragraphStyle = null;
		this.characterStyleLoaded = this.paragraphStyleLoaded = false;
	}

	/**
	 * Priority is a highlight with a non-zero index, then a non-auto colour 109, then the opaque
	 * inverse of colour 108, then opaque white 0xFFFFFFFF.
	 */
	public int getFontColor() {
		HighlightProperty highlightProperty = (HighlightProperty) resolveProperty(119);
		if (highlightProperty.getIndex() != 0) {
			return highlightProperty.getArgb();
		} else {
			ColorProperty colorProperty = (ColorProperty) resolveProperty(109);
			if (!colorProperty.isAuto()) {
				return colorProperty.getRawValue();
			} else {
				// Example: if 108 holds 0xFF000000, its inverse is 0x00FFFFFF and the OR gives
				// 0xFFFFFFFF.
				colorProperty = (ColorProperty) resolveProperty(108);
				// opaque inverse of the text colour
				if (!colorProperty.isAuto())
					return 0xFF000000 | ~colorProperty.getRawValue();
				else
					return 0xFFFFFFFF;
			}
		}
	}

	public int getFontSize() {
		return ((IntProperty) resolveProperty(112))
				.getValue();
	}

	public int getCharSpacing() {
		return ((IntProperty) resolveProperty(107))
				.getValue();
	}

	/**
	 * Reads 122 from the span properties only, without the style or default fallback, returning -1
	 * when no size is set; getPictureWidth and getSizeIndex follow the same rule.
	 */
	public int getPictureHeight() {
		final Size size = (Size) spanProperties.getProperty(122);
		return (size == null) ? -1 : size.getHeight();
	}

	public int getSizeIndex() {
		return spanProperties.getInt(121, -1);
	}

	public int getPictureWidth() {
		final Size size = (Size) spanProperties.getProperty(122);
		return (size == null) ? -1 : size.getWidth();
	}

	/**
	 * Falls back to the inherited default only after the span and both styles miss, so the result
	 * can still be null if no default exists for the id.
	 */
	private Property resolveProperty(int id) {
		Property property = findProperty(id);
		if (property == null) {
			property = getDefaultProperty(id);
		}
		return property;
	}

	public int getPosition() {
		return this.position;
	}

	/**
	 * Builds a new map each call; a repeated id is resolved again and set again with the same
	 * value.
	 */
	public PropertyMap getProperties(int[] ids) {
		final PropertyMap properties = new PropertyMap();
		for (int i = 0; i < ids.length; i++) {
			final int id = ids[i];
			properties.setProperty(id, resolveProperty(id));
		}
		return properties;
	}

	public Property getEffectiveProperty(int id) {
		return resolveProperty(id);
	}

	public int getSpanEnd() {
		return this.endPosition;
	}

	public ElementProperties getSpanProperties() {
		return this.spanProperties;
	}

	/**
	 * Each style is loaded at most once per reset, and only when the lookup before it has missed,
	 * so a run whose properties all sit in the span never touches the styles table.
	 */
	@Override
	public Property findProperty(int id) {
		Property property = this.spanProperties.getProperty(id);
		if (property == null) {
			if (!this.characterStyleLoaded) {
				loadCharacterStyle();
			}
			property = getStyleProperty(this.characterStyle, id);
			if (property == null) {
				if (!this.paragraphStyleLoaded) {
					loadParagraphStyle();
				}
				property = getStyleProperty(this.paragraphStyle, id);
			}
		}
		return property;
	}

	/**
	 * Bold counts 1 and italic counts 2, so bold italic gives 3 and plain text gives 0.
	 */
	public int getStyle() {
		byte style;
		if (!isBold())
			if (!isItalic()) {
				style = 0;
			} else {
				style = 2;
			}
		else if (!isItalic()) {
			style = 1;
		} else {
			style = 3;
		}
		return style;
	}

	/**
	 * Mirrors getFontColor with the roles of 108 and 109 swapped, ending at opaque black; for
	 * example, an auto 108 with 109 at 0xFFFFFF00 gives 0xFF0000FF.
	 */
	public int getColor() {
		final ColorProperty colorProperty = (ColorProperty) resolveProperty(108);
		if (!colorProperty.isAuto()) {
			return colorProperty.getRawValue();
		} else {
			final ColorProperty colorProperty2 = (ColorProperty) resolveProperty(109);
			if (!colorProperty2.isAuto()) {
				return 0xFF000000 | ~colorProperty2.getRawValue();
			} else {
				return 0xFF000000;
			}
		}
	}

	public int getCharScaling() {
		return ((IntProperty) resolveProperty(106))
				.getValue();
	}

	public int getUnderlineColor() {
		final ColorProperty colorProperty = (ColorProperty) resolveProperty(113);
		// A missing or auto underline colour follows the text colour from getColor.
		if ((colorProperty == null) || (colorProperty.isAuto())) {
			return getColor();
		}
		return colorProperty.getRawValue();
	}

	public void update(DocumentContext wordDoc, DocumentModel textDoc,
			int cp) {
		// The fast path only moves forward: for the same documents, any cp from the current
		// position through endPosition keeps every cache, while an earlier cp reloads even inside
		// the span.
		if ((this.position <= cp) && (cp <= this.endPosition)
				&& (this.textDocument == textDoc)
				&& (this.documentContext == wordDoc)) {
			this.position = cp;
		} else {
			this.rightToLeftLoaded = false;
			this.rightToLeftValue = false;
			this.spanProperties = textDoc.getElementProperties(cp, PropertyType.spanProperties);
			// Example: at cp 10 with 5 positions left in the span, endPosition becomes 14, so a
			// later update to 14 takes the fast path and 15 reloads.
			this.endPosition = (cp + textDoc.countToEnd(cp, PropertyType.spanProperties) - 1);
			this.characterStyleLoaded = false;
			// the paragraph style is kept only while moving forward inside the same paragraph
			if (this.paragraphStyleLoaded) {
				// This test must run before position is overwritten below; for example, with
				// position 10 and paragraphEnd 40, moving to 30 keeps the style but moving to 5 or
				// 41 drops it.
				if ((this.position >= cp) || (cp > this.paragraphEnd)
						|| (this.textDocument != textDoc)
						|| (this.documentContext != wordDoc)) {
					this.paragraphStyleLoaded = false;
				}
			}
			this.position = cp;
			this.documentContext = wordDoc;
			this.textDocument = textDoc;
		}
	}

	public boolean isBold() {
		return ((BooleanProperty) resolveProperty(105))
				.getBoolean();
	}

	/**
	 * Reads the span properties directly, while the Set variant below goes through the inherited
	 * getProperty, so the two can differ.
	 */
	public boolean hasSpacingAfter() {
		return spanProperties.getInt(124, -1) != -1;
	}

	public boolean hasSpacingAfterSet() {
		return (getProperty(124) != null);
	}
	
	public boolean hasSpacingBefore() {
		return spanProperties.getInt(125, -1) != -1;
	}
	
	public boolean hasSpacingBeforeSet() {
		return (getProperty(125) != null);
	}

	public boolean hasPictureScale() {
		return spanProperties.getInt(121, -1) != -1;
	}

	public boolean isItalic() {
		return ((BooleanProperty) resolveProperty(104))
				.getBoolean();
	}

	/**
	 * Resolves property 123 once per span and caches it; a missing property counts as false.
	 */
	public boolean isRightToLeft() {
		boolean res;
		if (!rightToLeftLoaded) {
			rightToLeftLoaded = true;
			rightToLeftValue = false;
			final BooleanProperty booleanProperty = (BooleanProperty) resolveProperty(123);
			if (booleanProperty != null) {
				res = rightToLeftValue = booleanProperty.value;
			} else {
				res = rightToLeftValue;
			}
		} else {
			res = rightToLeftValue;
		}
		return res;
	}

	/**
	 * True when the run is hidden, has a picture scale, or has either spacing property set.
	 */
	public boolean hasDecoration() {
		return isHidden() || hasPictureScale() || hasSpacingBeforeSet() || hasSpacingAfterSet();
	}

	public boolean isHidden() {
		return getBoolean(126, false);
	}

	/**
	 * Records where the current paragraph ends so update can keep this style while moving forward
	 * within it.
	 */
	private final void loadParagraphStyle() {
		final ElementProperties elementProperties = this.textDocument
				.getElementProperties(this.position, PropertyType.paragraphProperties);
		this.paragraphEnd = (this.position + this.textDocument.countToEnd(
				this.position, PropertyType.paragraphProperties) - 1);
		final IntProperty intProperty = (IntProperty) elementProperties
				.getProperty(0);
		final DocumentContext context = this.documentContext;
		// With no styles table the style is null; otherwise style id 0 picks the style by number,
		// and without it the table's default paragraph style is used.
		this.paragraphStyle = ((context.getStylesTable() != null) ? (intProperty == null) ? 
				context.getStylesTable().getParagraphStyle(): 
					context.getStylesTable().getStyle(intProperty.getValue()): 
						null);
		// The flag is set even when the style is null, so a missing style is not looked up again
		// until the next reset.
		this.paragraphStyleLoaded = true;
	}

	/**
	 * Style id 0 in the span selects the character style; without it the table's default character
	 * style is used.
	 */
	private final void loadCharacterStyle() {
		final IntProperty intProperty = (IntProperty) this.spanProperties
				.getProperty(0);
		final DocumentContext context = documentContext;
		if (context.getStylesTable() != null) {
			if (intProperty == null) {
				this.characterStyle = context
						.getStylesTable().getCharacterStyle();
			} else {
				this.characterStyle = context
						.getStylesTable()
						.getStyle(intProperty
								.getValue());
				// a hyperlink inside such a field falls back to the default character style
				if ((this.characterStyle != null)
						&& (this.characterStyle.getName().equals("Hyperlink"))) {
					boolean found = false;
					// The lock is held on the document while the cursor walks forward from the
					// current position, stopping at the first element whose property 700 starts
					// with FieldCodes.TOC or at the cursor's end.
					synchronized (this.textDocument) {
						ElementCursor cursor = this.textDocument.getCharAt(this.position);
						while ((cursor.hasNext()) && (!found)) {
							final ElementProperties properties = (ElementProperties) cursor.next();
							if (properties.getString(700, "").trim().startsWith(FieldCodes.TOC)) {
								found = true;
							}
						}
					}
					if (found) {
						characterStyle = context.getStylesTable().getCharacterStyle();
					}
				}
			}
		}
		else {
			this.characterStyle = null;
		}
		this.characterStyleLoaded = true;
	}

	/**
	 * Copies the resolved run formatting onto the context's TextMeasurer: font name from id 100
	 * through the document's font table, italic, bold, device-scaled size from 107, colour, script
	 * type 112 and spacing 114; decorations and measure mode are set last.
	 */
	public void applyTo(GraphicsContext graphicsContext) {
		final TextMeasurer font = graphicsContext.getFont();
		final IntProperty intProperty = (IntProperty) resolveProperty(100);
		font.setFontName(this.documentContext.getFontName(intProperty.getValue()));
		font.setItalic(((BooleanProperty) resolveProperty(104))
				.getBoolean());
		font.setBold(((BooleanProperty) resolveProperty(105))
				.getBoolean());
		font.setTextSize(graphicsContext
				.toDevice(((IntProperty) resolveProperty(107))
						.getValue()));
		ColorProperty colorProperty2 = (ColorProperty) resolveProperty(108);
		if (!colorProperty2.isAuto()) {
			font.setColor(colorProperty2.getRawValue());
		} else {
			// An auto colour becomes opaque black 0xFF000000, the value the decoration cases below
			// test for.
			font.setColor(0xFF000000);
		}
		font.setScriptType(((IntProperty) resolveProperty(112))
				.getValue());
		font.setCharSpacing(((IntProperty) resolveProperty(114))
				.getValue());
		final IntProperty intProperty2 = (IntProperty) resolveProperty(115);
		// Decorations from earlier runs are cleared first, so a 115 value of zero or null leaves
		// none set.
		font.clearDecorations();
		if ((intProperty2 != null)
				&& (intProperty2.getValue() != 0)) {
			switch (intProperty2.getValue()) {
			case 2:
				font.setUnderline(true);
				// -16777216 is 0xFF000000, the black set above for an auto colour; underlined and
				// struck text swaps it for -1, which is 0xFFFFFFFF.
				if (font.getColor() == -16777216) {
					font.setColor(-1);
				}
				break;
			case 3:
				font.setStrikeThrough(true);
				if (font.getColor() == -16777216) {
					font.setColor(-1);
				}
				break;
			case 4:
				font.setShadow(true);
				break;
			// Any other non-zero value, such as 1 or 5, is drawn as an underline.
			default:
				font.setUnderline(true);
				if (font.getColor() == -16777216) {
					font.setColor(-1);
				}
				break;
			}

		}
		// Property 128 takes priority over 127: 128 true gives mode 2, otherwise 127 true gives
		// mode 1, and mode 0 remains when both are false.
		font.setMeasureMode(0);
		if (!((BooleanProperty) resolveProperty(128))
				.getBoolean()) {
			if (((BooleanProperty) resolveProperty(127))
					.getBoolean())
				font.setMeasureMode(1);
		} else
			font.setMeasureMode(2);
	}
}
