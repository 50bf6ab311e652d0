package com.lanrobex.sdk.word.demo.office.word.props;

import java.util.ArrayList;

/**
 * Tab stops of a paragraph (property 221), a list of {@link IndexedTriple} sorted by position.
 */
public class TabProperties extends PropertyList {
	private static final long serialVersionUID = 1L;

	public TabProperties(ArrayList tabs) {
		super(tabs);
	}

	public IndexedTriple getElement(int index) {
		return (IndexedTriple) getItemAt(index);
	}
}
