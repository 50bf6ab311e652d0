/*
 * Declares keys 501 to 521 for a property map, plus a private 500, and builds DEFAULTS, one shared
 * map of starting values for most of those keys. The static block registers the class with
 * IntConstantRegistry before it fills DEFAULTS. Keys 501, 518 and 519 are declared but get no
 * entry in DEFAULTS.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Property IDs of the 500 range and their default values.
 */
public class ElementDefaults extends PropertyMap {

	public static final int PROP_501 = 501;

	public static final int PROP_502 = 502;

	public static final int PROP_503 = 503;

	public static final int PROP_504 = 504;

	public static final int PROP_505 = 505;

	public static final int PROP_506 = 506;

	public static final int PROP_507 = 507;

	public static final int PROP_508 = 508;

	public static final int PROP_509 = 509;

	public static final int PROP_510 = 510;

	public static final int PROP_511 = 511;

	public static final int PROP_512 = 512;

	public static final int PROP_513 = 513;

	public static final int PROP_514 = 514;

	public static final int PROP_515 = 515;

	public static final int PROP_516 = 516;

	public static final int PROP_517 = 517;

	public static final int PROP_518 = 518;

	public static final int PROP_519 = 519;

	public static final int PROP_520 = 520;

	public static final int PROP_521 = 521;

	/**
	 * Container ID.
	 */
	private static final int ID_500 = 500;

	/**
	 * Default element properties.
	 */
	public static final ElementDefaults DEFAULTS;

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	static {
		// Register this class with the constant registry.
		try {
			// A ClassNotFoundException is only printed, so DEFAULTS is still built when
			// registration fails.
			IntConstantRegistry.registerClass(Class.forName("com.lanrobex.sdk.word.demo.office.word.props.ElementDefaults"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		DEFAULTS = new ElementDefaults();
		// Key 503 takes the automatic width while 504 to 507 take TWIPS widths. Key 502 is the
		// only key that starts as TRUE.
		DEFAULTS.putProperty(PROP_503, WidthValue.AUTO);
		DEFAULTS.putProperty(PROP_502, BooleanProperty.TRUE);
		DEFAULTS.putProperty(PROP_514, IntProperty.fromInt(0));
		DEFAULTS.putProperty(PROP_504, WidthValue.TWIPS);
		DEFAULTS.putProperty(PROP_505, WidthValue.TWIPS);
		DEFAULTS.putProperty(PROP_506, WidthValue.TWIPS);
		DEFAULTS.putProperty(PROP_507, WidthValue.TWIPS);
		// Eight keys share BorderProperty.DEFAULT. Keys 508 to 513 form one consecutive run, and
		// 520 and 521 stand apart from it, after the numbers of the color keys.
		DEFAULTS.putProperty(PROP_508, BorderProperty.DEFAULT);
		DEFAULTS.putProperty(PROP_509, BorderProperty.DEFAULT);
		DEFAULTS.putProperty(PROP_510, BorderProperty.DEFAULT);
		DEFAULTS.putProperty(PROP_511, BorderProperty.DEFAULT);
		DEFAULTS.putProperty(PROP_512, BorderProperty.DEFAULT);
		DEFAULTS.putProperty(PROP_513, BorderProperty.DEFAULT);
		DEFAULTS.putProperty(PROP_520, BorderProperty.DEFAULT);
		DEFAULTS.putProperty(PROP_521, BorderProperty.DEFAULT);
		// Keys 515 and 516 start as the automatic color, and 514 and 517 both start as the integer
		// 0.
		DEFAULTS.putProperty(PROP_515, ColorProperty.AUTO);
		DEFAULTS.putProperty(PROP_516, ColorProperty.AUTO);
		DEFAULTS.putProperty(PROP_517, IntProperty.fromInt(0));
	}

}
