/*
 * Handles a styles element by sending docDefaults children to a DocDefaultsHandler and style
 * children to a shared style handler, and skipping any other element. Dispatch has two stages.
 * childHandler starts as RootStyleHandler, which on the first element other than docDefaults
 * replaces itself with the nested StyleHandler for all later children. When a style child ends,
 * onChildEnd passes its StyleDefinition to the DocumentHandler through addStyle.
 */
package com.lanrobex.sdk.word.demo.office.word.style;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.StartElementHandler;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.StyleDefinition;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StylesHandler extends ElementHandler {

	/**
	 * For children docDefaults, style, style: the first goes to docDefaults. The second creates a
	 * StyleHandler, which starts it as a style and becomes childHandler. The third goes straight
	 * to that StyleHandler, and a docDefaults after any style would be skipped.
	 */
	static class RootStyleHandler implements StartElementHandler {

		WeakReference<StylesHandler> stylesHandler;

		public RootStyleHandler(StylesHandler docxStylesHandler) {
			stylesHandler = new WeakReference<StylesHandler>(docxStylesHandler);
		}

		public void start(OOXMLParser parser, String nsName, Attributes attributes)
				throws SAXException {

			StylesHandler stylesHandler = this.stylesHandler.get();
			String name = stylesHandler.getLocalName(nsName, parser);

			if (name.compareTo("docDefaults") == 0) {
				stylesHandler.startChildHandler(stylesHandler.docDefaults, parser, nsName, attributes);
				return;
			}

			// The element that triggers the switch is itself passed to the new handler, so a
			// leading style is not lost.
			StyleHandler childHandler = new StyleHandler(stylesHandler);
			childHandler.start(parser, nsName, attributes);

			// From the first non-default element on, children go to the style handler
			stylesHandler.childHandler = childHandler;
		}
	}

	static class StyleHandler implements StartElementHandler {

		WeakReference<StylesHandler> stylesHandler;

		public StyleHandler(StylesHandler docxStylesHandler) {
			stylesHandler = new WeakReference<StylesHandler>(docxStylesHandler);
		}

		public void start(OOXMLParser parser, String nsName, Attributes attributes)
				throws SAXException {

			StylesHandler stylesHandler = this.stylesHandler.get();

			String name = stylesHandler.getLocalName(nsName, parser);
			if (name.compareTo("style") == 0) {
				stylesHandler.startChildHandler(stylesHandler.styleHandler, parser, nsName, attributes);
			} else {
				// Any other element is skipped
				parser.installSkipHandler();
			}
		}
	}

	protected DocDefaultsHandler docDefaults;
	/**
	 * Fully qualified because inside this class the simple name StyleHandler means the nested
	 * class.
	 */
	protected com.lanrobex.sdk.word.demo.office.word.style.StyleHandler styleHandler;
	protected WeakReference<DocumentHandler> document;

	protected StartElementHandler childHandler;

	public StylesHandler(DocumentHandler doc) {
		super("styles");

		// With a null doc, no child handler is created.
		if (doc != null) {
			document = new WeakReference<DocumentHandler>(doc);
			childHandler = new RootStyleHandler(this);
			styleHandler = new com.lanrobex.sdk.word.demo.office.word.style.StyleHandler(doc);

			// DocDefaults
			docDefaults = new DocDefaultsHandler(doc);
		}
	}

	@Override
	public void onChildEnd(ChildHandler child) {
		super.onChildEnd(child);

		// Only the top-level style handler yields styles; ends from docDefaults or skipped
		// elements are ignored here.
		if (!(child instanceof com.lanrobex.sdk.word.demo.office.word.style.StyleHandler))
			return;

		StyleDefinition style = ((com.lanrobex.sdk.word.demo.office.word.style.StyleHandler) child).currentStyle;
		document.get().addStyle(style);
	}

	@Override
	public void startChildElement(OOXMLParser parser, String nsName, Attributes attributes) throws SAXException {
		childHandler.start(parser, nsName, attributes);
	}
}
