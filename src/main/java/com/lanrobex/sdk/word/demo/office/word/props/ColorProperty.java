package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Color property.
 */
public class ColorProperty extends Property {

	/**
	 * Auto property.
	 */
	public static final ColorProperty AUTO = new ColorProperty(true);

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 8491500895275955180L;

	/**
	 * True if auto.
	 */
	private boolean auto;

	/**
	 * Raw value.
	 */
	private int rgb;

	/**
	 * Constructor.
	 */
	private ColorProperty(boolean auto) {
		// rgb stays 0, so AUTO equals only another auto color whose rgb is also 0.
		this.auto = auto;
	}

	/**
	 * Constructor.
	 * 
	 * @param rgb
	 *            RGB.
	 */
	public ColorProperty(int rgb) {
		this.rgb = rgb;
	}

	/**
	 * Two colors are equal if both value and auto flag are equal.
	 * 
	 * @return <code>true</code> if the properties are equal.
	 */
	@Override
	public boolean equalTo(Property property) {
		boolean res = false;
		if (property instanceof ColorProperty) {
			// Both fields must match, and bits above the low 24 count too, so 0x01FF0000 and
			// 0xFF0000 differ.
			res = this.rgb == ((ColorProperty) property).rgb
					&& this.auto == ((ColorProperty) property).auto;
		}
		return res;
	}

	/**
	 * Returns raw value.
	 * 
	 * @return Raw value.
	 */
	public int getRawValue() {
		return isAuto() ? -1 : rgb;
	}

	/**
	 * Returns RGB.
	 * 
	 * @return RGB.
	 */
	public int getRgb() {
		// Masks to the low 24 bits, e.g. 0x12FF8000 gives 0xFF8000. An auto color gives -1.
		return isAuto() ? -1 : rgb & 0xFFFFFF;
	}

	/**
	 * Returns <code>true</code> if property is auto.
	 * 
	 * @return <code>true</code> if property is auto.
	 */
	public boolean isAuto() {
		return auto;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanrobex.sdk.word.demo.office.word.props.Property#toString()
	 */
	@Override
	public String toString() {
		// Prints rgb unmasked, in lower case and without padding, e.g. 0x00FF00 prints as
		// "0xff00".
		return isAuto() ? "(auto)" : "0x" + Integer.toHexString(rgb);
	}

}
