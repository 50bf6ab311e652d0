package com.lanrobex.sdk.word.demo.office.word.model.style;

import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;

/**
 * Character style.
 */
public class CharacterStyle extends ParagraphStyle {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = -8397901372070110579L;

	/**
	 * Index.
	 */
	int index3 = -1;

	/**
	 * Character style props.
	 */
	private ElementProperties properties3;

	/**
	 * Returns the character style index.
	 * 
	 * @return Index.
	 */
	public int getIndex3() {
		// Separate from index2 and from StyleBase.index. It is -1 until setIndex3 is called.
		return index3;
	}

	/**
	 * Returns the character style properties.
	 * 
	 * @return Properties.
	 */
	public ElementProperties getProperties2() {
		// Null until setProperties2 is called. Separate from getProperties, which returns the
		// properties inherited from ParagraphStyle.
		return properties3;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanrobex.sdk.word.demo.office.word.model.style.StyleBase#getType()
	 */
	@Override
	public int getType() {
		// Overrides ParagraphStyle, so instances report TYPE_CHARACTER even though they extend it.
		return TYPE_CHARACTER;
	}

	/**
	 * Sets the character style index.
	 * 
	 * @param index
	 *            Index.
	 */
	public void setIndex3(int index) {
		this.index3 = index;
	}

	/**
	 * Sets the character style properties.
	 * 
	 * @param properties
	 *            Properties.
	 */
	public void setProperties2(ElementProperties properties) {
		this.properties3 = properties;
	}

}
