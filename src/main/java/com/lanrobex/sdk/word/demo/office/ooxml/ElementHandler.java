package com.lanrobex.sdk.word.demo.office.ooxml;

/**
 * A handler for an element with a name, in the default namespace or in the namespace of the given
 * id.
 */
public class ElementHandler extends ChildHandler
{
	public ElementHandler(String name)
	{
		super(name);
	}

	public ElementHandler(int namespaceId, String name)
	{
		super(namespaceId, name);
	}
}
