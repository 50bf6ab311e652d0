/*
 * Names integer keys for character formatting, each one an offset from BASE_KEY, and builds one
 * shared default map. Loading the class first registers the constants' names with
 * IntConstantRegistry. It then fills DEFAULT with a value for most of the keys, and keys without
 * an entry have no default here.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Character properties. Keys run from 100 to 139, except 118, which is unused; each key is used
 * once.
 */
public class CharacterDefaults extends PropertyMap
{
	/**
	 * An explicit value keeps the serialized form's version from depending on a compiler-computed
	 * hash.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every key below is BASE_KEY plus a fixed offset, so changing it shifts all of them together;
	 * the offsets are declared out of order, so check for clashes when adding one.
	 */
	private static final int BASE_KEY = 100;

	public static final int CHAR_STYLE_ID = BASE_KEY;

	/**
	 * For example, 100 + 11 gives 111; offset 18 is the only gap, and the next free offset after
	 * the top would be 40.
	 */
	public static final int CHAR_FONT_ASCII = BASE_KEY + 11;

	public static final int CHAR_FONT_COMPLEX = BASE_KEY + 6;

	public static final int CHAR_FONT_EAST_ASIA = BASE_KEY + 14;

	public static final int CHAR_BOLD_COMPLEX = BASE_KEY + 5;

	public static final int CHAR_ITALIC_COMPLEX = BASE_KEY + 4;

	public static final int CHAR_ITALIC = BASE_KEY + 1;

	public static final int CHAR_BOLD = BASE_KEY + 2;

	public static final int CHAR_UNDERLINE = BASE_KEY + 3;

	public static final int CHAR_FONT_SIZE_CS = BASE_KEY + 16;

	public static final int CHAR_HIGHLIGHT = BASE_KEY + 9;

	public static final int CHAR_STRIKE = BASE_KEY + 12;

	public static final int CHAR_FONT_SIZE = BASE_KEY + 7;

	public static final int CHAR_COLOR = BASE_KEY + 8;

	public static final int CHAR_FONT_SIZE_PLACEHOLDER = BASE_KEY + 15;

	public static final int CHAR_AUTO_COLOR = BASE_KEY + 10;

	public static final int CHAR_ANIMATION = BASE_KEY + 21;

	public static final int CHAR_EMBOSS = BASE_KEY + 22;

	public static final int CHAR_HIDDEN = BASE_KEY + 20;

	public static final int CHAR_SPACING = BASE_KEY + 24;

	public static final int CHAR_POSITION = BASE_KEY + 26;

	public static final int CHAR_VERTICAL_ALIGN = BASE_KEY + 30;

	public static final int CHAR_LANGUAGE = BASE_KEY + 19;

	public static final int CHAR_KERNING = BASE_KEY + 25;

	public static final int CHAR_SCALE = BASE_KEY + 27;

	public static final int CHAR_SHADING_FILL = BASE_KEY + 28;

	public static final int CHAR_SHADING_PATTERN = BASE_KEY + 29;

	public static final int CHAR_UNDERLINE_COLOR = BASE_KEY + 31;

	public static final int CHAR_SMALL_CAPS = BASE_KEY + 17;

	public static final int CHAR_FONT_SPECIAL = BASE_KEY + 13;

	public static final int CHAR_OUTLINE = BASE_KEY + 23;

	/**
	 * The eight CHAR_ENHANCE keys take consecutive offsets 32 to 39, giving keys 132 to 139, the
	 * top of the range.
	 */
	public static final int CHAR_ENHANCE_1 = BASE_KEY + 32;

	public static final int CHAR_ENHANCE_2 = BASE_KEY + 33;

	public static final int CHAR_ENHANCE_3 = BASE_KEY + 34;

	public static final int CHAR_ENHANCE_4 = BASE_KEY + 35;

	public static final int CHAR_ENHANCE_5 = BASE_KEY + 36;

	public static final int CHAR_ENHANCE_6 = BASE_KEY + 37;

	public static final int CHAR_ENHANCE_7 = BASE_KEY + 38;

	public static final int CHAR_ENHANCE_8 = BASE_KEY + 39;

	/**
	 * Declared final without an initializer, so it is assigned exactly once in the static block
	 * below, after name registration.
	 */
	public static final CharacterDefaults DEFAULT;
	static {
		// Register the names of the declared int constants
		try {
			// A lookup failure is only printed. DEFAULT is still built below.
			IntConstantRegistry.registerClass(Class.forName("com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Runs whether or not registration succeeded; calling Class.forName on this class from its
		// own initializer does not start a second initialization, so this block runs once.
		DEFAULT = new CharacterDefaults();
		// CHAR_ITALIC, CHAR_BOLD, CHAR_UNDERLINE, CHAR_FONT_SPECIAL, CHAR_ANIMATION, CHAR_EMBOSS,
		// CHAR_SPACING, CHAR_KERNING and CHAR_ENHANCE_1 to 8 get no default here.
		DEFAULT.setProperty(CHAR_STYLE_ID, IntProperty.valueOf(0));

		DEFAULT.setProperty(CHAR_ITALIC_COMPLEX, BooleanProperty.FALSE);

		DEFAULT.setProperty(CHAR_BOLD_COMPLEX, BooleanProperty.FALSE);

		DEFAULT.setProperty(CHAR_FONT_COMPLEX, IntProperty.valueOf(0));

		// Font size is the one int default set to a non-zero value other than
		// CHAR_SHADING_PATTERN's 100; every other int default here is 0.
		DEFAULT.setProperty(CHAR_FONT_SIZE, IntProperty.valueOf(24));

		// CHAR_COLOR and CHAR_AUTO_COLOR get equal colour values in separate ColorProperty
		// objects, while CHAR_HIGHLIGHT gets a different value.
		DEFAULT.setProperty(CHAR_COLOR, new ColorProperty(0xFF000000));

		DEFAULT.setProperty(CHAR_HIGHLIGHT, new ColorProperty(0xFFFFFFFF));

		DEFAULT.setProperty(CHAR_AUTO_COLOR, new ColorProperty(0xFF000000));

		DEFAULT.setProperty(CHAR_FONT_ASCII, IntProperty.valueOf(0));

		DEFAULT.setProperty(CHAR_STRIKE, IntProperty.valueOf(0));

		DEFAULT.setProperty(CHAR_FONT_EAST_ASIA, IntProperty.valueOf(0));

		DEFAULT.setProperty(CHAR_FONT_SIZE_PLACEHOLDER, IntProperty.valueOf(0));

		DEFAULT.setProperty(CHAR_FONT_SIZE_CS, BooleanProperty.FALSE);

		DEFAULT.setProperty(CHAR_SMALL_CAPS, IntProperty.valueOf(0));

		DEFAULT.setProperty(CHAR_LANGUAGE, HighlightProperty.NONE);

		DEFAULT.setProperty(CHAR_HIDDEN, BorderProperty.DEFAULT);

		DEFAULT.setProperty(CHAR_OUTLINE, BooleanProperty.FALSE);

		DEFAULT.setProperty(CHAR_POSITION, BooleanProperty.FALSE);

		DEFAULT.setProperty(CHAR_SCALE, BooleanProperty.FALSE);

		DEFAULT.setProperty(CHAR_SHADING_FILL, BooleanProperty.FALSE);
		DEFAULT.setProperty(CHAR_SHADING_PATTERN, IntProperty.valueOf(100));
		DEFAULT.setProperty(CHAR_VERTICAL_ALIGN, IntProperty.valueOf(0));
		// With this line, 23 of the 39 keys have a default, and the 16 named above stay absent
		// from DEFAULT.
		DEFAULT.setProperty(CHAR_UNDERLINE_COLOR, BooleanProperty.FALSE);
	}
}
