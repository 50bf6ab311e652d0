package com.lanrobex.sdk.word.demo.office.ooxml;

/**
 * A namespace uri that gets a fixed id when a part declares it.
 */
public class InterestingNamespace
{
	public String uri;
	public int id;

	public InterestingNamespace(String uri, int id)
	{
		this.uri = uri;
		this.id = id;
	}
}
