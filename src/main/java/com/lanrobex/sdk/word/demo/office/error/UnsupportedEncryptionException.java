package com.lanrobex.sdk.word.demo.office.error;

/**
 * The document is encrypted in a way that cannot be read.
 */
public class UnsupportedEncryptionException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public UnsupportedEncryptionException() {
		super("The document is encrypted in a way that cannot be read.");
	}
}
