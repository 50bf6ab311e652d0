package com.lanrobex.sdk.word.demo.office.word.styles;

/**
 * One open field while a document's text is converted: its instruction text so far and whether
 * its separator was reached.
 */
public class RunGlobals
{
	public String fieldCode = "";
	public boolean separatorSeen;
}
