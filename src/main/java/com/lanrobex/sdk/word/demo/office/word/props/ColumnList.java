package com.lanrobex.sdk.word.demo.office.word.props;

import java.util.ArrayList;

/**
 * A section's columns (property 317): one Size2 per column, its width and the space after it,
 * in twips.
 */
public class ColumnList extends PropertyList {
	private static final long serialVersionUID = 1L;

	public ColumnList(ArrayList items) {
		super(items);
	}
}
