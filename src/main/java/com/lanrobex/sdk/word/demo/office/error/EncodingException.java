/*
 * An unchecked exception with a fixed message and no cause, so callers need not declare it.
 */
package com.lanrobex.sdk.word.demo.office.error;

/**
 * The password cannot be encoded.
 */
public class EncodingException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public EncodingException() {
		super("The password cannot be encoded.");
	}
}
