/*
 * A ColorProperty that also carries a font name, charset and family; the int value goes to the
 * superclass unchanged.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

public class FontProperty extends ColorProperty {
	private static final long serialVersionUID = 2016454344491269971L;
	protected String name;
	protected int family;
	protected int charset;
	public static final int MAX_VALUE = 255;
	public static final int MIN_VALUE = 0;

	/**
	 * The arguments run charset before family, which is the reverse of the field order, so callers
	 * must match this signature rather than the field layout.
	 */
	public FontProperty(int value, String name, int charset, int family) {
		super(value);
		this.name = name;
		this.family = family;
		this.charset = charset;
	}

	public String getName() {
		return this.name;
	}

	public int getCharset() {
		return this.charset;
	}

	public int getFamily() {
		return this.family;
	}
}
