package com.lanrobex.sdk.word.demo.office.word.model.style;

import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;

/**
 * Paragraph style.
 */
public class ParagraphStyle extends StyleBase {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 836442031041706837L;

	/**
	 * Index.
	 */
	int index2 = -1;

	/**
	 * Paragraph style props.
	 */
	private ElementProperties properties2;

	/**
	 * Returns the paragraph style index.
	 * 
	 * @return Index.
	 */
	public int getIndex2() {
		// It is -1 until setIndex2 is called. It is independent of StyleBase.index, the only index
		// remapIndex changes.
		return index2;
	}

	/**
	 * Returns the paragraph style properties.
	 * 
	 * @return Properties.
	 */
	public ElementProperties getProperties() {
		// Null until setProperties is called.
		return properties2;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanrobex.sdk.word.demo.office.word.model.style.StyleBase#getType()
	 */
	@Override
	public int getType() {
		// CharacterStyle overrides this, so a TYPE_PARAGRAPH check excludes it even though it
		// extends this class.
		return TYPE_PARAGRAPH;
	}

	/**
	 * Sets the paragraph style index.
	 * 
	 * @param index
	 *            Index.
	 */
	public void setIndex2(int index) {
		this.index2 = index;
	}

	/**
	 * Sets the paragraph style properties.
	 * 
	 * @param properties
	 *            Properties.
	 */
	public void setProperties(ElementProperties properties) {
		this.properties2 = properties;
	}

}
