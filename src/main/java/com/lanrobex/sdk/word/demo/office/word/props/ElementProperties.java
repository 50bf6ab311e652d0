package com.lanrobex.sdk.word.demo.office.word.props;

import java.io.Serializable;

/**
 * Base class for element properties.
 */
public abstract class ElementProperties extends PropertyContainer2 
	implements Serializable, Cloneable
{

	/**
	 * Style ID.
	 */
	public static final int STYLE_ID = 0;

	/**
	 * Simple unknown data.
	 */
	public static final int SIMPLE_UNKNOWN_DATA = 1;

	/**
	 * Unknown data properties.
	 */
	public static final int UNKNOWN_DATA_PROPERTIES = 2;

	/**
	 * PROP_0 shares the value 0 with STYLE_ID. The hundreds are range bases: 500 matches the IDs
	 * in ElementDefaults, 700 those in FieldCodes, 1200 StylePropertyMap, 1400 ListProperties3
	 * and 1700 FrameProperties.
	 */
	public static final int PROP_0 = 0;

	public static final int PROP_100 = 100;

	public static final int PROP_200 = 200;

	public static final int PROP_300 = 300;

	public static final int PROP_400 = 400;

	public static final int PROP_500 = 500;

	public static final int PROP_600 = 600;

	/**
	 * Field codes properties.
	 */
	public static final int PROP_700 = 700;

	public static final int PROP_800 = 800;

	public static final int PROP_900 = 900;

	public static final int PROP_1000 = 1000;

	public static final int PROP_1100 = 1100;

	/**
	 * Style properties.
	 */
	public static final int PROP_1200 = 1200;

	public static final int PROP_1300 = 1300;

	/**
	 * List properties.
	 */
	public static final int PROP_1400 = 1400;

	public static final int PROP_1500 = 1500;

	public static final int PROP_1600 = 1600;

	/**
	 * Frame properties.
	 */
	public static final int PROP_1700 = 1700;

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	static {
		// These names are registered once, when the class loads.
		IntConstantRegistry.storeName(STYLE_ID, "StyleId");
		IntConstantRegistry.storeName(SIMPLE_UNKNOWN_DATA, "SimpleUnknownData");
		IntConstantRegistry.storeName(UNKNOWN_DATA_PROPERTIES, "UnknownDataProperties");
	}

	/**
	 * Applies these properties to the specified map.
	 * 
	 * @param map
	 *            Property map.
	 */
	public abstract void applyTo(PropertyMap map);

	/**
	 * Returns copy of this properties.
	 * 
	 * @return Copy of this properties.
	 */
	public ElementProperties copy() {
		try {
			ElementProperties properyies = null;

			try {
				// super.clone reaches Object.clone, a shallow field copy. This class is Cloneable,
				// so it copies rather than throwing.
				properyies = (ElementProperties) super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			
			// On any failure the trace is printed and null is returned, so callers must allow
			// null.
			return properyies;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Is this empty.
	 * 
	 * @return <code>true</code> if this has no properties.
	 */
	public abstract boolean isEmpty();

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// clone goes through copy, so overriding copy changes clone too. copy calls super.clone,
		// not this method, so there is no loop.
		return copy();
	}

}
