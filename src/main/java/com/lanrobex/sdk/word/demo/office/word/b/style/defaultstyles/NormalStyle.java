package com.lanrobex.sdk.word.demo.office.word.b.style.defaultstyles;

import com.lanrobex.sdk.word.demo.office.word.model.style.CharacterStyle;

/**
 * The built-in "Normal" paragraph style: the document's default paragraph style, with no
 * properties of its own.
 */
public class NormalStyle extends CharacterStyle {

	private static final long serialVersionUID = 1L;

	public NormalStyle() {
		setName("Normal");
		setDirty(true);
		setQuickStyle(true);
	}
}
