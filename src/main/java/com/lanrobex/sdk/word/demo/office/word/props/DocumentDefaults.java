/*
 * Declares the integer keys 1000 to 1017 of a property map and builds DEFAULT, one shared map that
 * gives each of those 18 keys a starting value. The static block first registers the class with
 * IntConstantRegistry and then fills DEFAULT. PROP_1000 and the private BASE_1000 hold the same
 * value, 1000.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

public class DocumentDefaults extends PropertyMap {

	public static final int PROP_1013 = 1013;
	public static final int PROP_1008 = 1008;
	public static final int PROP_1004 = 1004;
	public static final int PROP_1001 = 1001;
	public static final int PROP_1002 = 1002;
	public static final int PROP_1011 = 1011;
	public static final int PROP_1012 = 1012;
	public static final int PROP_1009 = 1009;
	public static final int PROP_1005 = 1005;
	public static final int PROP_1010 = 1010;
	public static final int PROP_1006 = 1006;
	public static final int PROP_1017 = 1017;
	public static final int PROP_1015 = 1015;
	public static final int PROP_1014 = 1014;
	public static final int PROP_1016 = 1016;
	private static final int BASE_1000 = 1000;
	public static final int PROP_1007 = 1007;
	public static final int PROP_1003 = 1003;
	public static final int PROP_1000 = 1000;
	private static final long serialVersionUID = 1L;
	public static final DocumentDefaults DEFAULT;

	static {
		// Class.forName names this same class; a ClassNotFoundException is only printed, so
		// DEFAULT is still built.
		try {
			IntConstantRegistry.registerClass(Class.forName("com.lanrobex.sdk.word.demo.office.word.props.DocumentDefaults"));
		}
		catch (ClassNotFoundException ex)
		{
			ex.printStackTrace();
		}
		DEFAULT = new DocumentDefaults();
		// Keys are set by literal number, and each number equals the PROP_ constant of that value.
		// Keys 1001 to 1006 take TWIPS widths, 1007 to 1012 the default border, and 1014 and 1015
		// the automatic color.
		DEFAULT.setProperty(1000, WidthValue.AUTO);
		DEFAULT.setProperty(1013, IntProperty.valueOf(0));
		DEFAULT.setProperty(1002, WidthValue.TWIPS);
		DEFAULT.setProperty(1001, WidthValue.TWIPS);
		DEFAULT.setProperty(1003, WidthValue.TWIPS);
		DEFAULT.setProperty(1004, WidthValue.TWIPS);
		DEFAULT.setProperty(1005, WidthValue.TWIPS);
		DEFAULT.setProperty(1006, WidthValue.TWIPS);
		DEFAULT.setProperty(1007, BorderProperty.DEFAULT);
		DEFAULT.setProperty(1008, BorderProperty.DEFAULT);
		DEFAULT.setProperty(1009, BorderProperty.DEFAULT);
		DEFAULT.setProperty(1010, BorderProperty.DEFAULT);
		DEFAULT.setProperty(1011, BorderProperty.DEFAULT);
		DEFAULT.setProperty(1012, BorderProperty.DEFAULT);
		DEFAULT.setProperty(1014, ColorProperty.AUTO);
		DEFAULT.setProperty(1015, ColorProperty.AUTO);
		DEFAULT.setProperty(1016, IntProperty.valueOf(0));
		DEFAULT.setProperty(1017, BooleanProperty.FALSE);
	}
}
