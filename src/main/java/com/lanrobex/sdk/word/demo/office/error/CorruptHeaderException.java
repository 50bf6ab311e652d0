package com.lanrobex.sdk.word.demo.office.error;

/**
 * The encryption header holds values that contradict each other.
 */
public class CorruptHeaderException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public CorruptHeaderException() {
		super("The encryption header holds values that contradict each other.");
	}
}
