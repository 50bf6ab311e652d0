package com.lanrobex.sdk.word.demo.office.word.model.style;

import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.Property;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyMap;

/**
 * Style properties.
 */
public class StylePropertyMap extends PropertyMap {

	/**
	 * Default style.
	 */
	public static final int PROP_1200 = 1200;

	/**
	 * Default style.
	 * 
	 * Private.
	 */
	private static final int PROP_1200_PRIVATE = 1200;

	/**
	 * Base style.
	 */
	public static final int PROP_1201 = 1201;

	/**
	 * Automatic redefine.
	 */
	public static final int PROP_1202 = 1202;

	/**
	 * Quick style.
	 */
	public static final int PROP_1203 = 1203;

	/**
	 * Hidden.
	 */
	public static final int PROP_1204 = 1204;

	/**
	 * Locked.
	 */
	public static final int PROP_1205 = 1205;

	/**
	 * Semi hidden.
	 */
	public static final int PROP_1206 = 1206;

	public static final int PROP_1207 = 1207;

	/**
	 * Default style properties.
	 */
	public static final StylePropertyMap DEFAULTS = new StylePropertyMap();

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	static {
		// DEFAULTS is assigned by its field initializer before this block runs, since static
		// initializers run in textual order.
		DEFAULTS.putProperty(PROP_1200, BooleanProperty.FALSE);
		// With no base style set, StyleBase.getBaseStyleIndex reports 99.
		DEFAULTS.putProperty(PROP_1201, IntProperty.fromInt(99));
		DEFAULTS.putProperty(PROP_1202, BooleanProperty.FALSE);
		DEFAULTS.putProperty(PROP_1203, BooleanProperty.FALSE);
		DEFAULTS.putProperty(PROP_1204, BooleanProperty.FALSE);
		DEFAULTS.putProperty(PROP_1205, BooleanProperty.FALSE);
		DEFAULTS.putProperty(PROP_1206, BooleanProperty.FALSE);
		DEFAULTS.putProperty(PROP_1207, BooleanProperty.FALSE);
	}

	/**
	 * Returns boolean property, falling back to the defaults.
	 * 
	 * @param propId
	 *            Property ID.
	 * @return Boolean property value. Returns <code>false</code> if property is
	 *         not of boolean type.
	 * @throws IllegalArgumentException
	 *             if the property is neither in this map nor in the defaults.
	 */
	protected boolean getBooleanProperty(int propId) {
		Property prop = getProperty(propId);

		if (prop == null) {
			// Falls back only when this map yields null for the ID.
			prop = (Property) DEFAULTS.getProperty(propId);
		}

		if (prop != null) {
			// A value of another type reads as false rather than throwing.
			return prop instanceof BooleanProperty ? ((BooleanProperty) prop)
					.getBoolean() : false;
		} else {
			// Reached only for IDs missing from both maps, e.g. 1208, since 1200 to 1207 all have
			// defaults.
			throw new IllegalArgumentException("Wrong property.");
		}
	}

	/**
	 * Returns int value, falling back to the defaults.
	 * 
	 * @param propId
	 *            Property ID.
	 * @return Property value, or -1 if property is not int-type.
	 * @throws IllegalArgumentException
	 *             if the property is neither in this map nor in the defaults.
	 */
	protected int getIntProperty(int propId) {
		Property property = getProperty(propId);
		if (property == null) {
			property = DEFAULTS.getProperty(propId);
		}
		if (property != null) {
			// A value of another type reads as -1 rather than throwing.
			return property instanceof IntProperty ? ((IntProperty) property)
					.getValue() : -1;
		} else {
			throw new IllegalArgumentException("Wrong property.");
		}
	}

}
