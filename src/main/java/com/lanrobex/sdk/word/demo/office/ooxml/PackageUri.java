/*
 * Wraps a relationship type uri and compares type strings against it by exact equality; a null uri
 * matches nothing.
 */
package com.lanrobex.sdk.word.demo.office.ooxml;

/**
 * A relationship type uri.
 */
public class PackageUri
{
	protected String uri;

	public PackageUri(String uri)
	{
		this.uri = uri;
	}

	public boolean matches(String type)
	{
		return uri != null && uri.equals(type);
	}

	@Override
	public String toString()
	{
		return uri;
	}
}
