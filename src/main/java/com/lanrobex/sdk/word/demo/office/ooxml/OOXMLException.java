package com.lanrobex.sdk.word.demo.office.ooxml;

import org.xml.sax.SAXException;

/**
 * Thrown when a part's XML does not have the structure that its handlers expect.
 */
public class OOXMLException extends SAXException
{
	private static final long serialVersionUID = 1L;

	public OOXMLException()
	{
		super();
	}

	public OOXMLException(Exception e)
	{
		super(e);
	}
}
