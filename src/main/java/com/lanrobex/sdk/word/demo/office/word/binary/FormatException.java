package com.lanrobex.sdk.word.demo.office.word.binary;

/**
 * One comment reference (ATRD) of the table that FontTable reads: the author's initials (name),
 * the index of the author's name (family), the tag of the comment's bookmark (code) and the
 * author's name (text).
 */
public class FormatException
{
	public String name;
	public int family;
	public int code;
	public String text;
}
