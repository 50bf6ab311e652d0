package com.lanrobex.sdk.word.demo.office.ooxml;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * An element whose children are dispatched by state. A child whose local name has an entry in
 * handlers goes to that handler; any other goes to the current start handler, which may push a
 * handler for it, skip it, or handle it in place. A child handled in place (a wrapper such as
 * ins or sdt) keeps its own children coming to this element; its end tag goes to the innermost
 * end handler. pushState makes a new start handler current and keeps the old one; the named
 * handlers below bring the old one back at the end tag of their element.
 */
public class ContainerHandler extends ElementHandler
{
	protected HashMap<String, ChildHandler> handlers;
	protected StartElementHandler startHandler;
	/** Start handlers that pushState set aside, innermost last. */
	protected Stack<StartElementHandler> states = new Stack<StartElementHandler>();
	protected Stack<EndElementHandler> endHandlers = new Stack<EndElementHandler>();

	public ContainerHandler(String name)
	{
		super(name);
	}

	public void setStartHandler(StartElementHandler handler)
	{
		startHandler = handler;
	}

	/**
	 * The state becomes the start handler, the current one is kept. A named handler also takes
	 * the end tags.
	 */
	public void pushState(StartElementHandler state)
	{
		if (state instanceof EndElementHandler)
		{
			pushEndHandler((EndElementHandler) state);
		}
		states.push(startHandler);
		startHandler = state;
	}

	public void pushEndHandler(EndElementHandler handler)
	{
		if (handler instanceof NamedChildHandler)
		{
			((NamedChildHandler) handler).mark(this);
		}
		endHandlers.push(handler);
	}

	@Override
	public void beginElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
		states.clear();
		endHandlers.clear();
		super.beginElement(name, attributes, parser);
	}

	@Override
	public void startChildElement(OOXMLParser parser, String name, Attributes attributes) throws SAXException
	{
		ChildHandler handler = null;
		if (handlers != null)
		{
			handler = handlers.get(getLocalName(name, parser));
		}
		if (handler != null)
		{
			startChildHandler(handler, parser, name, attributes);
		}
		else if (startHandler != null)
		{
			startHandler.start(parser, name, attributes);
		}
		else
		{
			parser.installSkipHandler();
		}
	}

	@Override
	public void endElement(OOXMLParser parser, String name) throws SAXException
	{
		if (openChildren > 0 && !endHandlers.isEmpty())
		{
			openChildren--;
			endHandlers.peek().end(parser, name);
			return;
		}
		super.endElement(parser, name);
	}

	/**
	 * A wrapper element handled in place: its children go to the start handler that was current
	 * when it was pushed, and its end tag brings that start handler back.
	 */
	public static class NamedChildHandler implements StartElementHandler, EndElementHandler
	{
		protected WeakReference<ContainerHandler> ownerRef;
		protected String name;
		/** The start handler to bring back, and the number of states kept under it. */
		protected StartElementHandler previous;
		protected int depth;

		public NamedChildHandler(ContainerHandler owner, String name)
		{
			this.ownerRef = new WeakReference<ContainerHandler>(owner);
			this.name = name;
		}

		protected void mark(ContainerHandler owner)
		{
			previous = owner.startHandler;
			depth = owner.states.size();
		}

		protected StartElementHandler content()
		{
			return previous;
		}

		@Override
		public void start(OOXMLParser parser, String name, Attributes attributes) throws SAXException
		{
			StartElementHandler handler = content();
			if (handler != null)
			{
				handler.start(parser, name, attributes);
			}
			else
			{
				parser.installSkipHandler();
			}
		}

		/**
		 * Other end tags are those of children handled in place without an end handler.
		 */
		@Override
		public void end(OOXMLParser parser, String name) throws SAXException
		{
			ContainerHandler owner = ownerRef.get();
			if (owner.getLocalName(name, parser).compareTo(this.name) == 0)
			{
				owner.endHandlers.pop();
				while (owner.states.size() > depth)
				{
					owner.states.pop();
				}
				owner.startHandler = previous;
			}
		}
	}

	/**
	 * Pushed by pushState right after the start handler for its element's content: the content
	 * goes to that handler, and the end tag brings back the start handler from before it.
	 */
	public static class NamedContentHandler extends NamedChildHandler
	{
		protected StartElementHandler content;

		public NamedContentHandler(ContainerHandler owner, String name)
		{
			super(owner, name);
		}

		@Override
		protected void mark(ContainerHandler owner)
		{
			content = owner.startHandler;
			previous = owner.states.peek();
			depth = owner.states.size() - 1;
		}

		@Override
		protected StartElementHandler content()
		{
			return content;
		}
	}
}
