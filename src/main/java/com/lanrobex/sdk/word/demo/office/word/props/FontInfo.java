package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Font property: the index of the font name in the document's font table, read as an
 * {@link IntProperty}, with the font's kind.
 */
public class FontInfo extends IntProperty {
	private static final long serialVersionUID = 1L;

	private final int kind;

	public FontInfo(int fontIndex, int kind) {
		super(fontIndex);
		this.kind = kind;
	}

	@Override
	public boolean equalTo(Property p) {
		return super.equalTo(p) && (!(p instanceof FontInfo) || ((FontInfo) p).kind == kind);
	}
}
