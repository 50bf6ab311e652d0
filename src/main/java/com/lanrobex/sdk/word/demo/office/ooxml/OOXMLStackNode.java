/*
 * Holds the namespaces declared on one element and finds one by id, or finds the one with an empty
 * prefix; both lookups scan in the order of declaration.
 */
package com.lanrobex.sdk.word.demo.office.ooxml;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The namespaces that one element declares; depth counts the open elements below it that declare
 * none.
 */
public class OOXMLStackNode
{
	public Vector<OOXMLNameSpace> namespaces = new Vector<OOXMLNameSpace>();
	public int depth;

	public void addNamespace(OOXMLNameSpace namespace)
	{
		namespaces.add(namespace);
	}

	public void incrementDepth()
	{
		depth++;
	}

	/**
	 * The first namespace with an empty prefix wins; null when this element declared no default
	 * namespace.
	 */
	public OOXMLNameSpace getDefaultNamespace()
	{
		Enumeration<OOXMLNameSpace> e = namespaces.elements();
		while (e.hasMoreElements())
		{
			OOXMLNameSpace ns = e.nextElement();
			if (ns.getPrefix().length() == 0)
			{
				return ns;
			}
		}
		return null;
	}

	/**
	 * Null when no namespace declared here has this id.
	 */
	public OOXMLNameSpace findNamespaceById(int id)
	{
		Enumeration<OOXMLNameSpace> e = namespaces.elements();
		while (e.hasMoreElements())
		{
			OOXMLNameSpace ns = e.nextElement();
			if (ns.id == id)
			{
				return ns;
			}
		}
		return null;
	}
}
