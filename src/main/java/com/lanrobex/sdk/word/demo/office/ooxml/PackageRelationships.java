/*
 * Reads a package relationships part into a map from relationship id to XMLRelationship, and lets
 * callers look up targets by id or type and add relationships with fresh ids. Parsing uses two SAX
 * handlers in turn: the root handler checks the Relationships element and then hands over to the
 * entry handler, which builds one XMLRelationship per Relationship element. Any element with
 * another local name or namespace stops the parse with OOXMLException.
 */
package com.lanrobex.sdk.word.demo.office.ooxml;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class PackageRelationships
{
	class RelationshipsRootHandler extends DefaultHandler
	{
		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException 
		{
			if (localName.compareTo("Relationships") == 0)
			{
				if (uri.compareTo("http://schemas.openxmlformats.org/package/2006/relationships") == 0)
				{
					// After the swap every later start tag, nested ones included, goes to the
					// entry handler and must be a Relationship in the same namespace.
					xmlReader.setContentHandler(entryHandler);
				}
				else
				{
					throw new OOXMLException();
				}
			}
			else
			{
				throw new OOXMLException();
			}
		}
	}
	
	class RelationshipHandler extends DefaultHandler
	{
		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException 
		{
			if (localName.compareTo("Relationship") == 0)
			{
				if (uri.compareTo("http://schemas.openxmlformats.org/package/2006/relationships") == 0)
				{
					XMLRelationship rel = new XMLRelationship(attributes);
					// A repeated id replaces the earlier entry.
					relationships.put(rel.id, rel);						
				}
				else
				{
					throw new OOXMLException();
				}
			}
			else
			{
				throw new OOXMLException();
			}
		}
	}
	
	
	protected PackageRelationships()
	{
		nextRelationshipId = 0;
	}
	
	public PackageRelationships(ZipFile file) throws Exception
	{
		// Reads the package-level relationships at the fixed path _rels/.rels, and the stream is
		// closed even when parsing fails.
		ZipEntry entry = file.getEntry("_rels/.rels");
		InputStream inputStream = file.getInputStream(entry);
		try
		{
			parseRelationships(inputStream);
		}
		finally
		{
			inputStream.close();
		}
	}
	
	/**
	 * The counter keeps rising across calls and skips ids already in the map, so a new id never
	 * overwrites an existing one. Example: with rId1 and rId2 parsed and the counter at 0, the
	 * loop tries rId1 and rId2, then settles on rId3; the next call tries rId4 first.
	 */
	public XMLRelationship addRelationship(String target, String type, String targetMode)
	{
		XMLRelationship relationship;
		String id;
		
		do
		{
			nextRelationshipId += 1;
			
			id = "rId" + nextRelationshipId;
			relationship = relationships.get(id);
			
		} while (relationship != null);
		
		relationship = new XMLRelationship(id, target, new PackageUri(type), targetMode);
		relationships.put(id, relationship);
		
		return relationship;
	}
	
	public XMLRelationship getRelationship(String id)
	{
		return findRelationship(id);
	}
	
	public Collection<XMLRelationship> getAllRelationships()
	{
		// Returns the map's live values view, so later additions appear in it.
		return relationships.values();
	}
	
	public XMLRelationship findRelationship(String id)
	{
		return relationships.get(id);
	}
	
	public String getTargetById(String id)
	{
		String result = null;
		XMLRelationship r = findRelationship(id); 
		if (r != null)
		{
			result = r.target;
		}
		return result;
	}
	
	/**
	 * HashMap order is unspecified, so when several relationships match the type, which target is
	 * returned is not fixed.
	 */
	public String findTargetByType(String type)
	{
		Collection<XMLRelationship> rels = relationships.values();
		Iterator<XMLRelationship> i = rels.iterator();
		XMLRelationship rel = null;
		
		while (i.hasNext())
		{
			rel = i.next();
			if (rel.type.matches(type))
			{
				return rel.target;
			}
		}
		return null;
	}
	
	
	public void parseRelationships(InputStream inputStream) throws Exception
	{
		// The handlers compare local names and namespace uris, which only a namespace-aware parser
		// reports.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		saxParser = factory.newSAXParser();
		xmlReader = saxParser.getXMLReader();
		// external entities and DTDs are never loaded
		xmlReader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId)
			{
				return new InputSource(new StringReader(""));
			}
		});
		// Created before parsing because the root handler switches to it at the first element.
		entryHandler = new RelationshipHandler();
		RelationshipsRootHandler rootHandler = new RelationshipsRootHandler();
		xmlReader.setContentHandler(rootHandler);
		InputSource source = new InputSource(inputStream);
		xmlReader.parse(source);
		
	}
	protected HashMap<String, XMLRelationship> relationships = new HashMap<String, XMLRelationship>();
	protected XMLReader xmlReader;
	protected SAXParser saxParser;
	protected RelationshipHandler entryHandler;
	private int nextRelationshipId;
	
}
