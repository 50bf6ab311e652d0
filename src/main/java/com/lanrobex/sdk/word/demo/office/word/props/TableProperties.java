package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * IDs and default values of the table properties.
 */
public class TableProperties extends PropertyMap {

	/**
	 * Table IDs run from 900 to 910, apart from the paragraph IDs in ParagraphDefaults, which start at 200.
	 */
	private static final int BASE_ID = 900;

	public static final int TABLE_BASE_ID = BASE_ID;

	public static final int TABLE_FLAGS = BASE_ID + 1;

	public static final int TABLE_ALIGN = BASE_ID + 2;

	public static final int TABLE_SPACING = BASE_ID + 3;

	/**
	 * IDs follow the added offsets, not the declaration order: TABLE_CELL_MARGIN is 904 and
	 * TABLE_INDENT is 905.
	 */
	public static final int TABLE_INDENT = BASE_ID + 5;

	public static final int TABLE_CELL_MARGIN = BASE_ID + 4;

	public static final int TABLE_SHADE = BASE_ID + 6;

	public static final int TABLE_BORDER = BASE_ID + 7;

	public static final int TABLE_WIDTH = BASE_ID + 8;

	public static final int TABLE_HEIGHT = BASE_ID + 9;

	public static final int TABLE_ROW_LIMIT = BASE_ID + 10;

	static {
		// register this property set with the registry, by class name
		try {
			// The class is looked up by name. If it is not found, the stack trace is printed and N
			// still finishes loading.
			IntConstantRegistry.registerClass(Class.forName("com.lanrobex.sdk.word.demo.office.word.props.TableProperties"));
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
	}

	private static final long serialVersionUID = 1L;

	/**
	 * Default properties that are common to all tables
	 */
	public static final TableProperties DEFAULT = new TableProperties();

	static {
		// Static blocks run in textual order, so this block must stay below the DEFAULT
		// declaration.
		DEFAULT.setProperty(TABLE_BASE_ID, IntProperty.valueOf(1));
		DEFAULT.setProperty(TABLE_ALIGN, IntProperty.valueOf(0));
		DEFAULT.setProperty(TABLE_SPACING, IntProperty.valueOf(0));
		DEFAULT.setProperty(TABLE_INDENT, BooleanProperty.FALSE);
		DEFAULT.setProperty(TABLE_SHADE, IntProperty.valueOf(0));
		DEFAULT.setProperty(TABLE_WIDTH, IntProperty.valueOf(0));
	}

}
