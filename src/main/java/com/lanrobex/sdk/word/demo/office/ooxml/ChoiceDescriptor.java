package com.lanrobex.sdk.word.demo.office.ooxml;

import java.util.Map;

/**
 * Expects one of several children in one namespace; each name has its handler, which may be null.
 */
public class ChoiceDescriptor extends ChildDescriptor
{
	protected Map<String, ? extends ChildHandler> choices;

	public ChoiceDescriptor(int namespaceId, Map<String, ? extends ChildHandler> choices)
	{
		super(namespaceId, null);
		this.choices = choices;
	}

	@Override
	public boolean matches(String name, OOXMLParser parser, ChildHandler[] handlers)
	{
		OOXMLNameSpace ns = parser.findNamespaceById(this.namespaceId);
		String local = name.substring(name.indexOf(':') + 1);
		if (choices.containsKey(local) && ChildHandler.nameMatches(name, local, parser, ns))
		{
			handlers[0] = choices.get(local);
			return true;
		}
		return false;
	}
}
