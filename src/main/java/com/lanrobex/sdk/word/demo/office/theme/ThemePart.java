package com.lanrobex.sdk.word.demo.office.theme;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLPart;
import com.lanrobex.sdk.word.demo.office.ooxml.InterestingNamespace;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLNameSpace;
import com.lanrobex.sdk.word.demo.office.ooxml.ProgressListener;

import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * Parses a theme part of the package, based on Office Open XML Structure.
 */
public class ThemePart extends OOXMLPart
{
	/**
	 * -1000 is the DrawingML main namespace. It is the key LineStyleList registers under and the
	 * id getDefaultNamespace looks up. The null entry gets id 0.
	 */
	protected static final InterestingNamespace[] NAMESPACES = new InterestingNamespace[]{
		new InterestingNamespace("http://schemas.openxmlformats.org/drawingml/2006/main", -1000),
		new InterestingNamespace("http://schemas.openxmlformats.org/officeDocument/2006/relationships", -200),
		new InterestingNamespace(null, 0),
	};
	/** The path to theme.xml */
	protected String path;
	/** a:theme */
	protected Theme theme;
	/** The relationship part */
	protected ThemeRelations relations;
	/** the base dir */
	protected String baseDir;
	
	/**
	 * ThemePart Constructor.
	 * @param zf the package zip file
	 * @param path target path
	 * @param ss the theme
	 * @throws Exception
	 */
	public ThemePart(ZipFile zf, String path, ThemeStore ss) 
	throws Exception
	{
		super(zf);
		this.path = path;
		theme = new Theme(ss);
		// "ppt/theme/theme1.xml" gives baseDir "ppt/theme/" and name "theme1.xml". With no slash,
		// lastIndexOf returns -1, so baseDir is "" and name is the whole path.
		int slash = path.lastIndexOf('/');
        baseDir = path.substring(0, slash + 1);
        String name = path.substring(slash + 1);
        // Relationships are read here in the constructor, before load parses the theme itself.
        relations = new ThemeRelations(zf, baseDir, name);
		setInterestingNamespaces(NAMESPACES);
	}

	/**
	 * Create root handler.
	 * @return The root handler(a:theme)
	 */
	@Override
	public ChildHandler createRootHandler()
	{
		return theme;
	}

	@Override
	public OOXMLNameSpace getDefaultNamespace()
	{
		return findNamespaceById(-1000);
	}
	
	/**
	 * get theme stream,theme.xml.
	 * @return
	 */
	public InputStream getThemeStream() throws Exception {
		return getEntryStream(path);
	}

	/**
	 * Parse the theme.xml,and deal with progress 
	 * @param pl progress 
	 * @throws Exception
	 */
	public void load(ProgressListener pl) 
	throws Exception
	{
		// Each call opens a new stream on the entry. Parsed fills and line styles are appended to
		// the ThemeStore lists.
		super.parse(getThemeStream(), pl);		
	}
}
