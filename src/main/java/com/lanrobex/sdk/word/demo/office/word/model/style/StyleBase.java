package com.lanrobex.sdk.word.demo.office.word.model.style;

import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.Property;
import com.lanrobex.sdk.word.demo.office.word.document2.StyleMapper;

import java.io.Serializable;

/**
 * Base class for style.
 */
public abstract class StyleBase implements Serializable {

	/**
	 * Character style.
	 */
	public static final int TYPE_CHARACTER = 0;

	/**
	 * Paragraph style.
	 */
	public static final int TYPE_PARAGRAPH = 1;

	/**
	 * Table style.
	 */
	public static final int TYPE_TABLE = 2;

	/**
	 * List style.
	 */
	public static final int TYPE_LIST = 3;

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = -7329203049374496618L;

	/**
	 * Index.
	 */
	protected int index = -1;

	/**
	 * Dirty flag.
	 */
	private boolean dirty;

	/**
	 * Properties.
	 */
	private StylePropertyMap properties = new StylePropertyMap();

	/**
	 * Name.
	 */
	private String name;

	/**
	 * Returns index.
	 * 
	 * @return Index.
	 */
	public int getIndex() {
		// It is -1 until setIndex is called, and remapIndex leaves -1 untouched.
		return index;
	}

	/**
	 * Returns name.
	 * 
	 * @return Name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns property.
	 * 
	 * @param propertyId
	 *            Property ID.
	 * @return Property.
	 */
	public Property getProperty(int propertyId) {
		// Reads the map directly. The typed getters below add the fallback to
		// StylePropertyMap.DEFAULTS.
		return properties.getProperty(propertyId);
	}

	/**
	 * Returns style type: TYPE_CHARACTER, TYPE_PARAGRAPH,...
	 * 
	 * @return Style type.
	 */
	public abstract int getType();

	/**
	 * Returns base style reference.
	 * 
	 * @return Base style reference.
	 */
	public int getBaseStyleIndex() {
		// Unset, this reads the default 99 from StylePropertyMap.DEFAULTS. A non-int value stored
		// under PROP_1201 reads as -1.
		return properties.getIntProperty(StylePropertyMap.PROP_1201);
	}

	/**
	 * Is dirty.
	 * 
	 * @return <code>true</code> if style is dirty.
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * @see #setHidden(boolean)
	 */
	public boolean isHidden() {
		// Unset flags read false from the defaults. These getters throw IllegalArgumentException
		// only for IDs missing from both maps, and every ID used here has a default.
		return properties.getBooleanProperty(StylePropertyMap.PROP_1204);
	}

	/**
	 * @see #setLocked(boolean)
	 */
	public boolean isLocked() {
		return properties.getBooleanProperty(StylePropertyMap.PROP_1205);
	}

	/**
	 * @see #setSemiHidden(boolean)
	 */
	public boolean isSemiHidden() {
		return properties.getBooleanProperty(StylePropertyMap.PROP_1206);
	}

	/**
	 * Returns the auto redefine flag.
	 * 
	 * @return Auto redefine property.
	 */
	public boolean isAutoRedefine() {
		return properties.getBooleanProperty(StylePropertyMap.PROP_1202);
	}

	/**
	 * Returns the quick style flag.
	 * 
	 * @return Quick style flag.
	 */
	public boolean isQuickStyle() {
		return properties.getBooleanProperty(StylePropertyMap.PROP_1203);
	}

	/**
	 * Returns the default style flag.
	 * 
	 * @return Default style flag.
	 */
	public boolean isDefaultStyle() {
		return properties.getBooleanProperty(StylePropertyMap.PROP_1200);
	}

	/**
	 * Sets base style index.
	 * 
	 * @param index
	 *            Style index.
	 */
	public void setBaseStyleIndex(int index) {
		// Writes to this style's map only; StylePropertyMap.DEFAULTS is not touched.
		putProperty(StylePropertyMap.PROP_1201, IntProperty.fromInt(index));
	}

	/**
	 * Sets index.
	 * 
	 * @param index
	 *            Index.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Sets name.
	 * 
	 * @param name
	 *            Name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets property.
	 * 
	 * @param propId
	 *            Property ID.
	 * @param value
	 *            Property value.
	 */
	public void putProperty(int propId, Property value) {
		// Setters leave the dirty flag unchanged; it changes only through setDirty.
		properties.putProperty(propId, value);
	}

	/**
	 * Sets flag.
	 * 
	 * @param dirty
	 *            Flag.
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * @see #isHidden()
	 */
	public void setHidden(boolean value) {
		this.putProperty(StylePropertyMap.PROP_1204,
				BooleanProperty.fromBoolean(value));
	}

	/**
	 * @see #isLocked()
	 */
	public void setLocked(boolean value) {
		this.putProperty(StylePropertyMap.PROP_1205,
				BooleanProperty.fromBoolean(value));
	}

	/**
	 * @see #isSemiHidden()
	 */
	public void setSemiHidden(boolean value) {
		this.putProperty(StylePropertyMap.PROP_1206,
				BooleanProperty.fromBoolean(value));
	}

	/**
	 * @see #isAutoRedefine()
	 */
	public void setAutoRedefine(boolean value) {
		this.putProperty(StylePropertyMap.PROP_1202,
				BooleanProperty.fromBoolean(value));
	}

	/**
	 * @see #isQuickStyle()
	 */
	public void setQuickStyle(boolean value) {
		this.putProperty(StylePropertyMap.PROP_1203,
				BooleanProperty.fromBoolean(value));
	}

	/**
	 * @see #isDefaultStyle()
	 */
	public void setDefaultStyle(boolean value) {
		this.putProperty(StylePropertyMap.PROP_1200,
				BooleanProperty.fromBoolean(value));
	}
	
	/**
	 * Remaps the style index.
	 * 
	 * @param mapper
	 *            Style mapper.
	 */
	public void remapIndex(StyleMapper mapper) {
		int originalIndex = getIndex();
		if (originalIndex != -1) {
			// -1 means no index yet and is never passed to the mapper. Any other value is replaced
			// by the mapper's result.
			setIndex(mapper.mapStyle(originalIndex));
		}
	}

}
