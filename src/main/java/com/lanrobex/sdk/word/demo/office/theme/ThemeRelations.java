package com.lanrobex.sdk.word.demo.office.theme;

import com.lanrobex.sdk.word.demo.office.ooxml.PackageRelationships;

import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This class define the relationship part of the theme part, read from _rels/&lt;name&gt;.rels next to the theme part,
 * this is based on Office Open XML Structure.
 */
public class ThemeRelations extends PackageRelationships
{
	/**
	 * ThemeRelations Constructor.
	 * @param zf 
	 * @param base
	 * @param name relationship relative path
	 * @throws Exception
	 */
	public ThemeRelations(ZipFile zf, String base, String name) 
	throws Exception
	{
		super();
		String part = new String(base);
		// Base "ppt/theme/" and name "theme1.xml" give "ppt/theme/_rels/theme1.xml", and ".rels"
		// is appended on lookup.
		part += "_rels/" + name;
		ZipEntry rels = zf.getEntry(part + ".rels");
		// A missing .rels entry is not an error; nothing is parsed in that case.
		if(rels != null)
		{
			InputStream stream = zf.getInputStream(rels);
			try
			{
				parseRelationships(stream);
			}
			finally
			{
				stream.close();
			}
		}
	}
}
