package com.lanrobex.sdk.word.demo.office.errors;

/**
 * A document could not be loaded.
 */
public class DocumentLoadException extends Exception
{
	private static final long serialVersionUID = 1L;

	public DocumentLoadException()
	{
	}
}
