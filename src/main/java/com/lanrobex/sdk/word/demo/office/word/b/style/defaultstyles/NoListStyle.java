package com.lanrobex.sdk.word.demo.office.word.b.style.defaultstyles;

import com.lanrobex.sdk.word.demo.office.word.model.style.ListStyle;

/**
 * The built-in "No List" numbering style: the document's default numbering style.
 */
public class NoListStyle extends ListStyle {

	private static final long serialVersionUID = 1L;

	public NoListStyle() {
		setName("No List");
		setDirty(true);
		setSemiHidden(true);
	}
}
