/*
 * A plain mutable holder of four flags, an int, and a ParagraphDefaults that each new instance
 * creates, so borders starts out non-null.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.props.ParagraphDefaults;

public class SectionFlags {
	public boolean flag1;
	public boolean flag2;
	public boolean flag3;
	public boolean flag4;
	public ParagraphDefaults borders = new ParagraphDefaults();

	public int extra;
}
