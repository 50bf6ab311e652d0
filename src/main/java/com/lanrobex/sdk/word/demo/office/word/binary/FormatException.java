package com.lanrobex.sdk.word.demo.office.word.binary;

/**
 * One comment reference (ATRD) of the table that FontTable reads: the author's initials (name),
 * the index of the author's name (family) and the tag of the comment's bookmark (code).
 */
public class FormatException
{
	public String name;
	public int family;
	public int code;
}
