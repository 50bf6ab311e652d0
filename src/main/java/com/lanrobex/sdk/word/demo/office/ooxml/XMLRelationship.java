/*
 * Holds one relationship's Id, Target, Type and TargetMode, read from its attributes or given
 * directly.
 */
package com.lanrobex.sdk.word.demo.office.ooxml;

import org.xml.sax.Attributes;

/**
 * One Relationship element of a .rels part.
 */
public class XMLRelationship
{
	public String id;
	public String target;
	public PackageUri type;
	public String targetMode;

	public XMLRelationship(Attributes attributes)
	{
		// Absent attributes stay null, but Type is always wrapped, so a missing Type gives a
		// PackageUri that matches nothing.
		this(attributes.getValue("Id"), attributes.getValue("Target"), new PackageUri(attributes.getValue("Type")),
				attributes.getValue("TargetMode"));
	}

	public XMLRelationship(String id, String target, PackageUri type, String targetMode)
	{
		this.id = id;
		this.target = target;
		this.type = type;
		this.targetMode = targetMode;
	}
}
