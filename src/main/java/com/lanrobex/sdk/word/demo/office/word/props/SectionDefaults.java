/*
 * Holds the ids of the section properties, 300 to 325, and DEFAULT, the section values used when a
 * section sets none of its own. Static initializers run in textual order: the class first
 * registers its int constants with IntConstantRegistry, then creates DEFAULT, then fills it.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

public class SectionDefaults extends PropertyMap
{
	private static final long serialVersionUID = 1L;

	/**
	 * Every section id is this base plus an offset from 0 to 25, which keeps them apart from the
	 * paragraph ids at 200 and the table ids at 900 in this package.
	 */
	private static final int BASE_KEY = 300;

	public static final int SECTION_BREAK = BASE_KEY;

	public static final int BREAK_TYPE = BASE_KEY + 1;

	public static final int PAGE_HEIGHT = BASE_KEY + 2;

	public static final int PAGE_WIDTH = BASE_KEY + 3;

	public static final int MARGIN_TOP = BASE_KEY + 4;

	public static final int MARGIN_RIGHT = BASE_KEY + 5;

	public static final int MARGIN_BOTTOM = BASE_KEY + 6;

	public static final int MARGIN_LEFT = BASE_KEY + 7;

	public static final int GUTTER = BASE_KEY + 8;

	public static final int HEADER_MARGIN = BASE_KEY + 9;

	public static final int FOOTER_MARGIN = BASE_KEY + 10;

	public static final int COLUMN_COUNT = BASE_KEY + 11;

	public static final int COLUMN_FLAG = BASE_KEY + 12;

	public static final int COLUMN_SPACING = BASE_KEY + 13;

	public static final int LINE_NUMBERING = BASE_KEY + 14;

	public static final int PAGE_BORDER_LEFT = BASE_KEY + 15;

	public static final int PAGE_BORDER_TOP = BASE_KEY + 16;

	/**
	 * Offsets 17 and 18 are not in declaration order: this id is 318, while VERTICAL_ALIGN,
	 * declared after it, is 317.
	 */
	public static final int PAGE_BORDER_BOTTOM = BASE_KEY + 18;

	public static final int VERTICAL_ALIGN = BASE_KEY + 17;

	/**
	 * The six header and footer ids, 319 to 324, get no value in DEFAULT, and neither do
	 * SECTION_BREAK and VERTICAL_ALIGN.
	 */
	public static final int HEADER_FIRST = BASE_KEY + 19;

	public static final int HEADER_EVEN = BASE_KEY + 20;

	public static final int HEADER_ODD = BASE_KEY + 21;

	public static final int FOOTER_FIRST = BASE_KEY + 22;

	public static final int FOOTER_EVEN = BASE_KEY + 23;

	public static final int FOOTER_ODD = BASE_KEY + 24;

	public static final int TITLE_PAGE = BASE_KEY + 25;

	/**
	 * Both arrays are indexed as the readers store the references: 0 default (odd) pages, 1 even
	 * pages, 2 first page.
	 */
	public static final int[] HEADER_REFERENCES = { HEADER_ODD, HEADER_EVEN, HEADER_FIRST };

	/**
	 * Same order as HEADER_REFERENCES, so one index picks a matching pair: index 1 gives
	 * HEADER_EVEN (320) and FOOTER_EVEN (323).
	 */
	public static final int[] FOOTER_REFERENCES = { FOOTER_ODD, FOOTER_EVEN, FOOTER_FIRST };

	static {
		// Register the names of the declared int constants
		try {
			// A ClassNotFoundException only prints a stack trace, and loading the class goes on.
			IntConstantRegistry.registerClass(Class.forName("com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created after the registration block and before the block that fills it; filling it in an
	 * earlier block would find DEFAULT still null.
	 */
	public static final SectionDefaults DEFAULT = new SectionDefaults();
	static {
		DEFAULT.setProperty(BREAK_TYPE, IntProperty.valueOf(0));

		DEFAULT.setProperty(PAGE_WIDTH, IntProperty.valueOf(11906));

		DEFAULT.setProperty(PAGE_HEIGHT, IntProperty.valueOf(16838));

		DEFAULT.setProperty(MARGIN_TOP, IntProperty.valueOf(1417));

		DEFAULT.setProperty(MARGIN_RIGHT, IntProperty.valueOf(1417));

		DEFAULT.setProperty(MARGIN_BOTTOM, IntProperty.valueOf(1417));

		DEFAULT.setProperty(MARGIN_LEFT, IntProperty.valueOf(1417));

		DEFAULT.setProperty(GUTTER, IntProperty.valueOf(0));

		DEFAULT.setProperty(HEADER_MARGIN, IntProperty.valueOf(708));

		DEFAULT.setProperty(FOOTER_MARGIN, IntProperty.valueOf(708));

		DEFAULT.setProperty(COLUMN_COUNT, IntProperty.valueOf(1));

		DEFAULT.setProperty(COLUMN_FLAG, IntProperty.valueOf(1));

		DEFAULT.setProperty(COLUMN_SPACING, IntProperty.valueOf(708));

		DEFAULT.setProperty(LINE_NUMBERING, BooleanProperty.FALSE);

		// Ids 315 and 316 hold NoteProperties defaults, and 318 holds a boolean TRUE, so code
		// reading them must expect these value classes.
		DEFAULT.setProperty(PAGE_BORDER_LEFT, NoteProperties.DEFAULT_TOP);
		DEFAULT.setProperty(PAGE_BORDER_TOP, NoteProperties.DEFAULT_BOTTOM);
		DEFAULT.setProperty(PAGE_BORDER_BOTTOM, BooleanProperty.TRUE);
		DEFAULT.setProperty(TITLE_PAGE, BooleanProperty.FALSE);
	}
}
