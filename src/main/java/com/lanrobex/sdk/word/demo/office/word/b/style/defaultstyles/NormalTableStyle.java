package com.lanrobex.sdk.word.demo.office.word.b.style.defaultstyles;

import com.lanrobex.sdk.word.demo.office.word.model.style.TableStyle;

/**
 * The built-in "Normal Table" style: the document's default table style.
 */
public class NormalTableStyle extends TableStyle {

	private static final long serialVersionUID = 1L;

	public NormalTableStyle() {
		setName("Normal Table");
		setDirty(true);
		setSemiHidden(true);
	}
}
