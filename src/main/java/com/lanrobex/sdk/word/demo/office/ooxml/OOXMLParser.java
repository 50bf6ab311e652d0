/*
 * Drives a SAX parse of an OOXML part using prefixed names rather than namespace processing, and
 * routes events to a stack of ChildHandlers rooted by the subclass through createRootHandler.
 * startElement pushes a namespace node and lets the top handler push a child handler, install
 * SkipElementHandler to swallow the subtree, or handle the child in place; endElement goes to the
 * top handler and then unwinds the node stack. OOXMLStackNode entries record namespace
 * declarations so prefixes and ids can be resolved, with lastNamespace caching the latest lookup.
 * An optional OOXMLSaver receives every start tag, text run and end tag, skipped ones included,
 * and ProgressInputStream reports bytes read.
 */
package com.lanrobex.sdk.word.demo.office.ooxml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.lanrobex.sdk.word.demo.office.ooxml.namespaces.NamespaceDeclaration;

public abstract class OOXMLParser extends DefaultHandler
{
	protected ProgressListener progressListener;
	/**
	 * Counter for ids of declared namespaces; registerNamespace replaces the id when the uri is
	 * one of the interesting namespaces.
	 */
	protected int                nextNamespaceId = 1; 
	/**
	 * Held weakly, so getOwner returns null once the owner has been garbage collected.
	 */
	protected WeakReference<Object>           owner;
	/**
	 * The array ends with an entry whose uri is null; registerNamespace scans up to that sentinel,
	 * so any replacement array must end with one too.
	 */
	protected InterestingNamespace[] interestingNamespaces = defaultNamespaces;
	/**
	 * Cache of the last namespace found by prefix or id; cleared whenever a node with new
	 * declarations is pushed, so a prefix mapping from an outer scope is not returned by mistake.
	 */
	protected OOXMLNameSpace     lastNamespace;
	protected int                pendingCount = 0;
	/**
	 * One node for each element that declares namespaces, plus the first element; elements without
	 * declarations only raise the top node's depth.
	 */
	protected   Stack<OOXMLStackNode> nodeStack = new Stack<OOXMLStackNode>();
	protected XMLReader xmlReader;
	protected SAXParser saxParser;
	protected Stack<ContentHandler> contentHandlerStack;
	/**
	 * The top handler receives the current element's children, text and end tag.
	 */
	protected Stack<ChildHandler> handlerStack;
	protected ProgressInputStream inputStream;
	protected OOXMLSaver          saver;
	
	public interface OOXMLSaver {
		
		public void begin() throws IOException;
		
		public int getCurrentPosition() throws IOException;
		
		public long getBytePosition();
		
		// states 
		final public byte STATE_NONE = 0;
		final public byte STATE_START = 1;
		final public byte STATE_ELEMENT = 2;
		final public byte STATE_END = 3;
		final public byte STATE_CHARACTERS = 4;  
		
		public void writeStartElement(String qName, Attributes attributes) throws IOException;
		
		public void writeCharacters(char[] ch, int start, int length) throws IOException;

		public void writeEndElement(String qName) throws IOException;
		
	}
	
	/**
	 * Counts the bytes passed to the SAX parser and reports after each read, end of stream
	 * included. Only read() is overridden, so the inherited array reads call it one byte at a time
	 * and progress is reported per byte.
	 */
	class ProgressInputStream extends InputStream
	{
		InputStream wrapped;
		long bytesRead;
		long markedCount;
		
		
		public ProgressInputStream(InputStream wrapped)
		{
			this.wrapped = wrapped;
		}
		
		protected void reportProgress()
		{
			if (progressListener != null)
			{
				progressListener.onProgress(bytesRead, totalSize);
			}
		}
		
		@Override
		public int read() throws IOException 
		{
			int ret = wrapped.read();
			// -1 marks end of stream and is not counted.
			if (ret != -1)
			{
				bytesRead++;
			}
			reportProgress();
			return ret;
		}
	}
	
	/**
	 * Holds only the null-uri sentinel, so by default no declared namespace gets a fixed id.
	 */
	static final protected InterestingNamespace [] defaultNamespaces = { new InterestingNamespace(null, 0) };
	protected long totalSize;
	
	/**
	 * Installed while the start tag of the skipped element is being handled, so depth starts at 1
	 * for that element; nested start tags raise it, end tags lower it, and the saver still sees
	 * every event.
	 */
	protected class SkipElementHandler extends DefaultHandler
	{
		protected int depth = 1; 
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException 
		{
			if (saver != null) {
				try {
					saver.writeCharacters(ch, start, length);
				} catch (IOException e) {
					throw new SAXException(e);
				}
			}			
		}
		
		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException
		{
			if (saver != null) {
				try {
					saver.writeEndElement(name);
				} catch (IOException e) {
					throw new SAXException(e);
				}
			}
			depth--;
			
			// Depth 0 means the skipped element's own end tag: control returns to the parser, and
			// the node pushed for that element in startElement is popped here because the parser's
			// endElement never sees this tag.
			if (depth == 0)
			{
				xmlReader.setContentHandler(OOXMLParser.this);
				popNodeIfEmpty();
		
			}
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException
		{
			if (saver != null) {
				try {
					saver.writeStartElement(name, attributes);
				} catch (IOException e) {
					throw new SAXException(e);
				}
			}
			depth++;
			if (progressListener != null) progressListener.onElementStart();
		}
	}
	
	public OOXMLParser()
	{
		super();
		contentHandlerStack = new Stack<ContentHandler>();
		handlerStack = new Stack<ChildHandler>();
	}
	
	public OOXMLParser(Object owner)
	{
		this();
		this.owner = new WeakReference<Object>(owner);
	}
	
	/**
	 * Creates a node only when the element declares prefixed namespaces or the stack is empty;
	 * otherwise the top node's depth counts the element, and popNodeIfEmpty undoes either case.
	 * Example: an element without declarations under a node of depth 0 raises it to 1, and its end
	 * tag lowers it back to 0.
	 */
	public void pushNode(Attributes attributes, boolean lookForNamespaces)
	{
		OOXMLStackNode node = null;
		if (lookForNamespaces)
		{
			int l = attributes.getLength();
			/*
			 * allocate the stack node lazily, this way we don't have an object for
			 * each node, just the ones with namespace definitions.
			 */
			String uri;
			int i;
			for(i = 0; i < l; i++)
			{
				uri = attributes.getQName(i);
				// With namespace processing off, declarations arrive as plain attributes such as
				// xmlns:w, and a bare xmlns fails the length test. Scanning stops at the first
				// attribute that is not a prefixed declaration, so only declarations at the front
				// of the list are registered.
				if (uri.length() > 5 && uri.startsWith("xmlns"))
				{
					String pfx = null; 
					if (uri.charAt(5) == ':')
					{
						pfx =  uri.substring(6);
					}
					else if (uri.length() > 5)
					{
						break;
					}
					if (node == null)
					{
						node = new OOXMLStackNode();
					}
					OOXMLNameSpace namespace = new OOXMLNameSpace();
					namespace.uri = attributes.getValue(i);
					namespace.setPrefix(pfx);
					node.addNamespace(namespace);
					registerNamespace(namespace);
				}
				else
				{
					break;
				}
			}
		}
		
		if (node == null)
		{
			if (nodeStack.isEmpty())
			{
				node = new OOXMLStackNode();
				nodeStack.push(node);
				// The new node may redeclare a prefix, so the cached lookup is dropped.
				lastNamespace = null;
			}
			else 
			{
				nodeStack.peek().incrementDepth();
			}
		} else {
			nodeStack.push(node);
			lastNamespace = null;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		if (saver != null) {
			try {
				saver.writeCharacters(ch, start, length);
			}
			catch (IOException e) {
				throw new SAXException(e);
			}
		}
		ChildHandler handler = handlerStack.peek();
		
		
		handler.characters(this, ch, start, length);
	}
	
	/**
	 * Called at the first start tag; the returned handler must accept the root name or the parse
	 * fails with OOXMLException.
	 */
	public abstract ChildHandler createRootHandler();
	
	static private int count = 0;
	long offsetA;
	long offsetB;
	
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException 
	{
		// The handler sees the end tag before the node is popped, so it can still resolve prefixes
		// declared on this element.
		ChildHandler handler = handlerStack.peek();
		handler.endElement(this, name);
		popNodeIfEmpty();
		if (saver != null) {
			try {
				saver.writeEndElement(name);
			}
			catch (IOException e) {
				throw new SAXException(e);
			}
		}
	}
	
	/*
	 * implemented in subclasses as needed
	 */
	
	public void onElementEnded(String uri, String localName, String name) throws SAXException {
		
	}
	
	public Object getOwner()
	{
		if (owner != null)
		{
			return owner.get();
		}
		return null;
	}
	
	/**
	 * Walks nodes from the bottom of the stack, so the outermost default namespace wins; returns
	 * null when no node has one.
	 */
	public OOXMLNameSpace findNamespace()
	{
		Enumeration<OOXMLStackNode> e = nodeStack.elements();
		
		while (e.hasMoreElements())
		{
			OOXMLStackNode node = e.nextElement();
			OOXMLNameSpace result = node.getDefaultNamespace();
			if (result != null)
			{
				return result;
			}
		}
		return null;
	}
	
	public ChildHandler currentHandler() 
	{
		ChildHandler handler = null;
		if (!handlerStack.isEmpty()) 
		{
			handler = handlerStack.peek();	
		}
		
		return handler;
	}
	
	public InterestingNamespace [ ] getInterestingNamespaces()
	{
		return interestingNamespaces;
	}
	
	public abstract OOXMLNameSpace getDefaultNamespace();	
	
	/**
	 * The prefix keeps its colon: "w:p" gives "w:". A name without a colon returns null. Nodes are
	 * searched from the top, so the innermost declaration of a prefix wins.
	 */
	public OOXMLNameSpace findNamespaceByPrefix(String name)
	{
		int pos = name.lastIndexOf(':');
		
		if (pos != -1)
		{
			String pfx = name.substring(0, pos + 1);
			/*
			 * cache last namespace
			 */
			if (lastNamespace != null && lastNamespace.getPrefix().compareTo(pfx) == 0)
			{
				return lastNamespace;
			}
			
			Enumeration<OOXMLStackNode> e = nodeStack.elements();
			
			// An empty stack falls back to findNamespace, which then finds nothing either.
			if (e.hasMoreElements())
			{
				
				for (int i = nodeStack.size() - 1; i >= 0; i--)
				{
				Enumeration<OOXMLNameSpace> e2 = nodeStack.get(i).namespaces.elements();
				
				OOXMLNameSpace ns = null;
				
				while(e2.hasMoreElements())
				{
					ns = e2.nextElement();
					if (ns.getPrefix().compareTo(pfx) == 0)
					{
						lastNamespace = ns;
						return ns;
					}
				}
				}
			}
			else
			{
				return findNamespace();
			}
		}
		return null;
	}
	
	/**
	 * Unlike the prefix lookup, this walks from the bottom, so the outermost node holding the id
	 * wins; the result becomes the cache even when it is null.
	 */
	public OOXMLNameSpace findNamespaceById(int id)
	{
		if (lastNamespace != null && lastNamespace.id == id)
		{
			return lastNamespace;
		}
		
		Enumeration<OOXMLStackNode> e = nodeStack.elements();
		
		OOXMLNameSpace ns = null;
		
		while(ns == null && e.hasMoreElements())
		{
			ns = e.nextElement().findNamespaceById(id);
		}
		lastNamespace = ns;
		return ns;
		
	}
	
	/**
	 * Does nothing for a null stream. Namespace processing is off and prefixes are reported, so
	 * handlers get qualified names like w:p, and declarations show up as xmlns attributes for
	 * pushNode.
	 */
	public void parse(InputStream inputStream, ProgressListener progressListener) throws Exception
	{
		if (inputStream != null) {
			this.progressListener = progressListener;
			saxParser = SAXParserFactory.newInstance().newSAXParser();
			xmlReader = saxParser.getXMLReader();
			xmlReader.setFeature("http://xml.org/sax/features/namespaces", false);
			xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
			// external entities and DTDs are never loaded
			xmlReader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});
			xmlReader.setContentHandler(this);
			
			this.inputStream = new ProgressInputStream(inputStream);
			InputSource source = new InputSource(this.inputStream);
			// Blocks until the document ends; all handling happens in callbacks on this object or
			// on a skip handler.
			xmlReader.parse(source);
		}
	}
	
	/**
	 * Stack.pop throws EmptyStackException when no handler is pushed, so each call must pair with
	 * an earlier pushHandler.
	 */
	public ChildHandler popHandler()
	{
		return handlerStack.pop();
	}
	
	public void pushHandler(ChildHandler handler)
	{
		this.handlerStack.push(handler);
	}
	
	/**
	 * Pops only when the top node's depth is 0, else an element without declarations ends and the
	 * depth goes down. Stack.peek throws EmptyStackException on an empty stack.
	 */
	public void popNodeIfEmpty()
	{
		OOXMLStackNode top = nodeStack.peek();
		if (top.depth == 0)
		{
			nodeStack.pop();
		}
		else
		{
			top.depth--;
		}
	}
	
	public void setInterestingNamespaces(InterestingNamespace[] namespaces)
	{
		interestingNamespaces = namespaces;
		
	}

	/**
	 * The node is pushed before the handler runs, so prefixes declared on this tag resolve inside
	 * startChildElement.
	 */
	@Override
	public void startElement(String namespaceURI, String localName, String name, Attributes attributes) throws SAXException 
	{
		if (progressListener != null) progressListener.onElementStart();
		if (saver != null) {
			try {
				saver.writeStartElement(name, attributes);
			} catch (IOException e) {
				throw new SAXException(e);
			}
		}
		
		if (!handlerStack.isEmpty())
		{
			ChildHandler curr = handlerStack.peek();
			// The size before the call shows whether the handler pushed a child handler.
			int handlers = handlerStack.size();
			pushNode(attributes, curr.lookForNamespaces());
			curr.startChildElement(this, name, attributes);
			// A child neither pushed nor skipped is handled in place; its end tag comes to curr.
			if (handlerStack.size() == handlers && xmlReader.getContentHandler() == this)
			{
				curr.openChildren++;
			}
		}
		else
		{
			// The root always scans for declarations, since no handler exists yet to decide.
			pushNode(attributes, true);
			ChildHandler rootHandler = createRootHandler();
			if (rootHandler.accepts(name, this))
			{
				rootHandler.beginElement(name, attributes, this);
				pushHandler(rootHandler);
			}
			else
			{
				throw new OOXMLException();
			}
		}
	}
	
	/*
	 * specify a saver
	 */
	
	public void setSaver(OOXMLSaver saver) throws IOException
	{
		if (saver != null)
		{
			this.saver = saver;
			this.saver.begin();
		}
	}
	
	/*
	 * Install a handler that will simply skip to the
	 * matching end element tag.
	 */
	
	public void installSkipHandler() 
	{
		// Needs the reader created in parse; call it from startChildElement so the skipped
		// element's start tag counts as depth 1.
		xmlReader.setContentHandler(new SkipElementHandler());
	}
	
	public void clearSaver()
	{
		this.saver = null;
	}
	
    /**
     * Gives each declaration a fresh id, then replaces it with the fixed id of any interesting
     * namespace with the same uri; if several entries match, the last one wins. Example: if the
     * array maps a uri to id 3 and xmlns:w declares that uri, the namespace gets id 3, though the
     * counter still advanced.
     */
    public void registerNamespace(OOXMLNameSpace namespace)
    {
    	namespace.id = nextNamespaceId++;
    	
    	InterestingNamespace [] interestingNS = getInterestingNamespaces();
    	
    	int index = 0;
    	
    	while(interestingNS[index].uri != null)
    	{
    		InterestingNamespace ns = interestingNS[index];
    		if (namespace.uri.compareTo(ns.uri) == 0)
    		{
    			namespace.id = ns.id;
    		}
    		index++;
    	}
	}
    
	/**
	 * Static version of pushNode's scan that lists prefixed declarations as NamespaceDeclaration
	 * pairs without registering them; other attributes are passed over, but a name that starts
	 * with xmlns and has no colon next ends the scan.
	 */
	public static LinkedList<NamespaceDeclaration> collectNamespaces(Attributes attributes)
	{
		String uri;
		LinkedList<NamespaceDeclaration> namespaces = new LinkedList<NamespaceDeclaration>();
		String prefix;
		int l = attributes.getLength();
		for(int i = 0; i < l; i++)
		{
			uri = attributes.getQName(i);
			
			if (uri.length() > 5 && uri.startsWith("xmlns"))
			{
				prefix = ""; 
				if (uri.charAt(5) == ':')
				{
					prefix =  uri.substring(6);
				}
				else 
				{
					break;
				}
				namespaces.add(new NamespaceDeclaration(prefix, attributes.getValue(i)));
			}
		}
		return namespaces;
	}
}
