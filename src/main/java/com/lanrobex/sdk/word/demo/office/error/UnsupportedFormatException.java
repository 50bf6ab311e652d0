package com.lanrobex.sdk.word.demo.office.error;

/**
 * The document's format cannot be read.
 */
public class UnsupportedFormatException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public UnsupportedFormatException() {
		super("The document's format cannot be read.");
	}
}
