package com.lanrobex.sdk.word.demo.office.ooxml;

/**
 * A namespace declared in a part: its uri, its prefix (kept with the colon, "w:"; "" for the
 * default namespace) and the id the parser gave it.
 */
public class OOXMLNameSpace
{
	public String uri;
	public int id;
	protected String prefix = "";

	public String getPrefix()
	{
		return prefix;
	}

	public void setPrefix(String pfx)
	{
		prefix = (pfx == null || pfx.length() == 0) ? "" : pfx + ":";
	}
}
