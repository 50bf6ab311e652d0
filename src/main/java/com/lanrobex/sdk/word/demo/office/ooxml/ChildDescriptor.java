/*
 * Describes one expected child element by namespace id and name, with the handler to use for it;
 * matches resolves the id through the parser's namespace stack and reports a hit through the
 * caller's array.
 */
package com.lanrobex.sdk.word.demo.office.ooxml;

public class ChildDescriptor {
	public String name;
	public ChildHandler handler;
	public boolean optional;
	public int namespaceId;
	
	public ChildDescriptor(int namespaceId, String name)
	{
		this.name    = name;
		this.namespaceId = namespaceId;
		this.handler = null;
		this.optional = false;
	}
	
	public ChildDescriptor(int namespaceId, String name, ChildHandler handler)
	{
		this.name    = name;
		this.handler = handler; 
		this.namespaceId = namespaceId;
		this.optional = false;
	}
	
	public ChildDescriptor(int namespaceId, String name, ChildHandler handler, boolean optional)
	{
		this.name = name;
		this.handler = handler;
		this.namespaceId = namespaceId;
		this.optional = optional;
	}
	
	public boolean matches(String name, OOXMLParser parser, ChildHandler[] handlers)
	{
		boolean matches = false;
		
		OOXMLNameSpace ns = parser.findNamespaceById(this.namespaceId);
	
		matches = ChildHandler.nameMatches(name, this.name, parser, ns);
		
		if (matches)
		{
			// Slot 0 is written only on a match, so the caller must start with it null; a
			// descriptor built without a handler writes null here even on a match.
			handlers[0] = this.handler;
		}
		
		return matches;
	}
}
