package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Base class for all property stores which maintain values of document
 * elements.
 */
public abstract class PropertyContainer2 {

	/**
	 * Returns boolean property with specified property ID.
	 * 
	 * @param propId
	 *            Property ID.
	 * @param def
	 *            Default value.
	 * @return Boolean property.
	 */
	public final boolean getBoolean(int propId, boolean def) {
		Property prop = getProperty(propId);
		if (prop != null) {
			// The cast is unchecked. A non-boolean property stored under this ID throws
			// ClassCastException.
			return ((BooleanProperty) prop).getBoolean();
		} else {
			return def;
		}
	}

	/**
	 * Returns integer property with specified property ID.
	 * 
	 * @param propId
	 *            Property ID
	 * @param defValue
	 *            Default value
	 * @return Property of specified type or provided default is property is not
	 *         found.
	 */
	public final int getInt(int propId, int defValue) {
		Property property = getProperty(propId);
		// Same unchecked cast, here to IntProperty.
		return property != null ? ((IntProperty) property).getValue()
				: defValue;
	}

	/**
	 * Returns property for specified property ID.
	 * 
	 * Returns a property or <code>null</code> if it is not included in this
	 * store or if it equals <code>Property.EMPTY</code>.
	 * 
	 * @param propId
	 *            Property ID.
	 * @return <code>Property</code> or <code>null</code> if it is not set.
	 */
	public final Property getProperty(int propId) {
		Property property = findProperty(propId);
		// A stored Property.EMPTY reads as unset, so callers get null both for it and for an ID
		// that is absent.
		if (Property.EMPTY.equalTo(property)) {
			property = null;
		}

		return property;
	}

	/**
	 * Tries to find a property in this store. Provides only basic
	 * functionality; the <code>getProperty</code> method should be used
	 * instead.
	 * 
	 * @param propId
	 *            Property ID.
	 * 
	 * @return Property with specified property ID or <code>null</code> if
	 *         property is not found.
	 */
	public abstract Property findProperty(int propId);

	/**
	 * Returns property (same like <code>getProperty</code>). A subclass may
	 * look for properties in another store.
	 * 
	 * @param propId
	 *            Property ID.
	 * @return Property with specified property ID or <code>null</code> if
	 *         property is not found.
	 */
	public Property lookupProperty(int propId) {
		// This only delegates. Subclasses override it to search further stores.
		return getProperty(propId);
	}

	/**
	 * Returns string property with specified property ID.
	 * 
	 * @param propId
	 *            Property ID.
	 * @param def
	 *            Default value.
	 * @return Property's value.
	 */
	public final String getString(int propId, String def) {
		Property prop = getProperty(propId);
		// Falls back to def both when the property is missing and when its value is null, e.g. a
		// StringProperty holding null gives def.
		return prop != null ? ((StringProperty) prop).getValue() != null ? ((StringProperty) prop)
				.getValue()
				: def
				: def;
	}

}
