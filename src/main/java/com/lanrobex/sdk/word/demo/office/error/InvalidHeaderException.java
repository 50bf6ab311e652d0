package com.lanrobex.sdk.word.demo.office.error;

/**
 * The encryption header is too short or cannot be read.
 */
public class InvalidHeaderException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public InvalidHeaderException() {
		super("The encryption header is too short or cannot be read.");
	}
}
