package com.lanrobex.sdk.word.demo.office.ooxml.namespaces;

/**
 * One xmlns:prefix="uri" attribute.
 */
public class NamespaceDeclaration
{
	public String prefix;
	public String uri;

	public NamespaceDeclaration(String prefix, String uri)
	{
		this.prefix = prefix;
		this.uri = uri;
	}

	/**
	 * Prefix and uri given as bytes in the platform charset.
	 */
	public NamespaceDeclaration(byte[] prefix, byte[] uri)
	{
		this(new String(prefix), new String(uri));
	}
}
