package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Properties of a comment (the 1400 range): 1400 its author, 1401 the author's initials.
 */
public class ListProperties3 extends PropertyMap {

	/**
	 * Same value as the private ID_1400 and as ElementProperties.PROP_1400.
	 */
	public static final int PROP_1400 = 1400;

	/**
	 * Private container ID.
	 */
	private static final int ID_1400 = 1400;

	public static final int PROP_1401 = 1401;

	public static final int PROP_1402 = 1402;

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	static {
		// Register this class with the constant registry.
		try {
			// If the named class cannot be loaded, the stack trace is printed and class loading
			// still completes.
			IntConstantRegistry.registerClass(Class.forName("com.lanrobex.sdk.word.demo.office.word.props.ListProperties3"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

}
