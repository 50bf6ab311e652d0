/*
 * Declares keys 1100 to 1109 and a DEFAULT map filled in the static block. The block first
 * registers the class's int constant names from 1100 on, then builds DEFAULT with a built-in value
 * for every key except 1101 and 1106, so a lookup of those two in DEFAULT finds nothing.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

public class SectionDefaults2 extends PropertyMap {
	public static final int PROP_1101 = 1101;
	public static final int BASE_1100 = 1100;
	/**
	 * DEFAULT has no initializer, so the static block must assign it on every path; the catch only
	 * prints and falls through, so DEFAULT is always assigned.
	 */
	public static final SectionDefaults2 DEFAULT;
	static {
		try {
			// Registration starts at 1100. A failure is only printed.
			IntConstantRegistry.registerClassFrom(Class.forName("com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults2"), 1100);
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Ids 1101 and 1106 get no default entry.
		DEFAULT = new SectionDefaults2();
		DEFAULT.setProperty(1100, BooleanProperty.TRUE);
		DEFAULT.setProperty(1102, IntProperty.DEFAULT_VALUE);
		DEFAULT.setProperty(1103, IntProperty.valueOf(0));
		DEFAULT.setProperty(1104, BooleanProperty.FALSE);
		DEFAULT.setProperty(1105, BooleanProperty.FALSE);
		DEFAULT.setProperty(1107, WidthValue.TWIPS);
		DEFAULT.setProperty(1108, IntProperty.valueOf(0));
		DEFAULT.setProperty(1109, BooleanProperty.FALSE);
	}
	/**
	 * These are compile-time constants, so their values are fixed even though they are declared
	 * after the static block that builds DEFAULT; the block itself uses the literal ids.
	 */
	public static final int KIND_2 = 2;
	public static final int KIND_0 = 0;
	public static final int KIND_1 = 1;
	public static final int PROP_1102 = 1102;
	public static final int PROP_1103 = 1103;
	public static final int HEADER_REPEAT = 1104;
	public static final int TABLE_HEADER = 1105;
	public static final int DELETED = 1106;
	public static final int CELL_SPACING = 1107;
	public static final int JUSTIFICATION = 1108;
	public static final int HIDDEN = 1109;
	private static final int PROP_1100 = 1100;
	private static final long serialVersionUID = 1L;
}
