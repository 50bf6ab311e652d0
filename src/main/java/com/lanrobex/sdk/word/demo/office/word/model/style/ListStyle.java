package com.lanrobex.sdk.word.demo.office.word.model.style;

import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;

/**
 * Numbering style: its paragraph properties name the list (id 209) that the style stands for.
 */
public class ListStyle extends StyleBase {

	private static final long serialVersionUID = 1L;

	private ElementProperties paragraphProperties;

	@Override
	public int getType() {
		return TYPE_LIST;
	}

	public void setParagraphProperties(ElementProperties properties) {
		this.paragraphProperties = properties;
	}

	/**
	 * The index of the list that the style's numbering properties point to, or -1 without one.
	 */
	public int getLinkedListIndex() {
		if (paragraphProperties == null)
			return -1;
		return paragraphProperties.getInt(209, -1);
	}
}
