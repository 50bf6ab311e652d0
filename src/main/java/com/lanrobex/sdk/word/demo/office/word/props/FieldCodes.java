package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Field codes.
 */
public class FieldCodes extends PropertyMap {

	/**
	 * Hyperlink code.
	 */
	public static String HYPERLINK = "HYPERLINK";

	/**
	 * TOC code.
	 */
	public static String TOC = "TOC";

	/**
	 * Public property ID.
	 */
	public static final int FIELD_700_PUBLIC = 700;

	/**
	 * Private ID.
	 */
	private static final int FIELD_700 = 700;

	/**
	 * Follows the base 700, held by both FIELD_700_PUBLIC and the private FIELD_700.
	 */
	public static final int FIELD_701 = 701;

	public static final int FIELD_702 = 702;

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	static {
		// Register this class with the constant registry.
		try {
			// If the named class cannot be loaded, the stack trace is printed and class loading
			// continues.
			IntConstantRegistry.registerClass(Class.forName("com.lanrobex.sdk.word.demo.office.word.props.FieldCodes"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

}
