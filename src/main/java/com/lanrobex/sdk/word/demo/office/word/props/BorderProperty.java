/*
 * Describes a border as a style code, a size and an optional colour. The create factory hands back
 * a shared instance for the two special styles and a new object otherwise. equalTo compares all
 * three parts, treating the colour as possibly null. Instances expose their parts only through
 * getters, so a shared DEFAULT or NONE_BORDER cannot be altered through the methods shown.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

public class BorderProperty extends Property {
	public static final int DEFAULT_SIZE = 4;

	/**
	 * Border style codes; each value from 0 to 26 is declared exactly once, matching the range the
	 * three-argument constructor accepts.
	 */
	public static class BorderConstants {
		public static final int STYLE_22 = 22;
		public static final int STYLE_6 = 6;
		public static final int STYLE_21 = 21;
		public static final int STYLE_7 = 7;
		public static final int STYLE_8 = 8;
		public static final int STYLE_5 = 5;
		public static final int DOUBLE = 4;
		public static final int STYLE_20 = 20;
		public static final int STYLE_26 = 26;
		public static final int STYLE_0 = 0;
		public static final int NONE = 1;
		public static final int STYLE_25 = 25;
		public static final int STYLE_2 = 2;
		public static final int STYLE_3 = 3;
		public static final int STYLE_17 = 17;
		public static final int STYLE_14 = 14;
		public static final int STYLE_11 = 11;
		public static final int STYLE_16 = 16;
		public static final int STYLE_13 = 13;
		public static final int STYLE_10 = 10;
		public static final int STYLE_18 = 18;
		public static final int STYLE_15 = 15;
		public static final int STYLE_12 = 12;
		public static final int STYLE_23 = 23;
		public static final int STYLE_24 = 24;
		public static final int STYLE_9 = 9;
		public static final int STYLE_19 = 19;
	}

	private static final long serialVersionUID = 464651082183755440L;
	/**
	 * These initial values (style 0, size 4 as in DEFAULT_SIZE, no colour) are what DEFAULT
	 * carries and what any constructor leaves in place when it does not assign them.
	 */
	protected int style = 0;
	protected ColorProperty color;
	protected int size = 4;
	public static final BorderProperty DEFAULT = new BorderProperty();
	public static final BorderProperty NONE_BORDER = new BorderProperty(1);

	/**
	 * Styles 0 and 1 ignore width and color and return a shared constant, so create(1, 8, c)
	 * yields NONE_BORDER with size 4 and no colour; any other style builds a new instance.
	 */
	public static BorderProperty create(int style, int width,
			ColorProperty color) {
		if (style != 0) {
			if (style != 1) {
				return new BorderProperty(style, width, color);
			}
			return NONE_BORDER;
		}
		return DEFAULT;
	}

	private BorderProperty() {
	}

	private BorderProperty(int style) {
		this.style = style;
	}

	protected BorderProperty(int style, int size, ColorProperty color) {
		// A style outside 0 to 26 returns before any field is set, leaving style 0, size 4 and no
		// colour, so such an instance is equalTo DEFAULT though it is a separate object.
		if ((style < 0) || (style > 26))
			return;
		this.style = style;
		this.size = size;
		this.color = color;
	}

	@Override
	public boolean equalTo(Property property) {
		if (property instanceof BorderProperty) {
			final ColorProperty otherColor = ((BorderProperty) property).color;
			// The colour test is null-safe on this side: two null colours match, a null colour
			// never matches a non-null one, and a non-null colour defers to ColorProperty.equalTo.
			return (this.style == ((BorderProperty) property).style) &&
					(this.size == ((BorderProperty) property).size) &&
					(this.color == null ? otherColor == null : this.color.equalTo(otherColor));
		}
		return false;
	}

	public int getStyle() {
		return this.style;
	}

	public ColorProperty getColor() {
		return this.color;
	}

	public int getSize() {
		return this.size;
	}

	@Override
	public String toString() {
		// Without a colour the third slot stays empty, so DEFAULT prints as "Border(0, 4, )".
		return this.color != null ? "Border(" + this.style + ", " + this.size + ", " + this.color.toString() + ")"
			: "Border(" + this.style + ", " + this.size + ", " + ")";
	}
}
