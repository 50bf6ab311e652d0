package com.lanrobex.sdk.word.demo.office.error;

/**
 * The password does not match the document.
 */
public class WrongPasswordException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public WrongPasswordException() {
		super("The password does not match the document.");
	}
}
