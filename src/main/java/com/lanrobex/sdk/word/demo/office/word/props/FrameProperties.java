package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Property IDs of the 1700 range.
 */
public class FrameProperties extends PropertyMap {

	/**
	 * Public property ID.
	 */
	public static final int PROP_1700_PUBLIC = 1700;

	/**
	 * Private property ID.
	 */
	private static final int PROP_1700 = 1700;

	/**
	 * IDs continue from the base 1700, held by both PROP_1700_PUBLIC and the private PROP_1700.
	 */
	public static final int PROP_1701 = 1701;

	public static final int PROP_1702 = 1702;

	public static final int PROP_1703 = 1703;

	public static final int PROP_1704 = 1704;

	public static final int PROP_1705 = 1705;

	public static final int PROP_1706 = 1706;

	public static final int PROP_1707 = 1707;

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	static {
		// Register this class with the constant registry.
		try {
			// If the named class cannot be loaded, the stack trace is printed and class loading
			// continues.
			IntConstantRegistry.registerClass(Class.forName("com.lanrobex.sdk.word.demo.office.word.props.FrameProperties"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

}
