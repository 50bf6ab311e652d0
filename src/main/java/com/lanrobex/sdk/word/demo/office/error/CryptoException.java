package com.lanrobex.sdk.word.demo.office.error;

/**
 * The document's encryption data cannot be processed.
 */
public class CryptoException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public CryptoException() {
		super("The document's encryption data cannot be processed.");
	}
}
