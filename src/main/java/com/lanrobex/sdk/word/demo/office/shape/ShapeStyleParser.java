/*
 * Parses a shape's style element, handing lnRef, fillRef and fontRef children to their own
 * parsers. One StyleConsumer adapts fill, color, font and theme callbacks onto the ShapeBuilder.
 * The line reference parser gets the builder directly.
 */
package com.lanrobex.sdk.word.demo.office.shape;

import com.lanrobex.sdk.word.demo.graphics.Color2;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.ShapeBuilder;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.drawing.shape.FillRefParser;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.FontRefParser;
import com.lanrobex.sdk.word.demo.office.drawing.shape.LineStyleRef;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.FillHandler;
import com.lanrobex.sdk.word.demo.office.theme.FillProperties;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;

/**
 * Parses shape styles inside a shape.
 * <p>
 * In the shape style definition, the parser for style references are installed.
 */
public class ShapeStyleParser extends SequenceElement {
	/**
	 * Implements both FillHandler and FontRefConsumer, so one object serves both reference
	 * parsers.
	 */
	private static class StyleConsumer implements FillHandler,
			FontRefParser.FontRefConsumer {
		ShapeBuilder shapeBuilder;

		public StyleConsumer(ShapeBuilder builder) {
			this.shapeBuilder = builder;
		}

		/**
		 * The name is ignored; any color goes to the builder.
		 */
		public void setColor(String name, Color2 color) {
			shapeBuilder.setColor(color);
		}

		public void setFill(FillProperties fillColor) {
			shapeBuilder.setFill(fillColor);
		}

		/**
		 * Scheme color names are resolved through the builder's theme.
		 */
		public Color2 getSchemeColor(String colorName) {
			return shapeBuilder.getTheme().findColor(colorName);
		}

		public ThemeStore getTheme() {
			return shapeBuilder.getTheme();
		}

		public void setFont(String fontName) {
			shapeBuilder.setFont(fontName);
		}

	}

	public ShapeStyleParser(ShapeBuilder builder) {
		super(null);
		// FillRefParser wraps this consumer in its own ColorRefConsumer, so colors inside fillRef
		// reach the fill properties and not setColor here.
		StyleConsumer consumer = new StyleConsumer(builder);

		descriptors = new ChildDescriptor[] {
				new ElementDescriptor("lnRef", new LineStyleRef(builder)),
				new ElementDescriptor("fillRef", new FillRefParser(consumer)),
				new ElementDescriptor("fontRef", new FontRefParser(consumer)) };
	}
}
