/*
 * Maps four child elements of a coreProperties element to string properties on a document handler.
 * The constructor builds one NamedHandler per child and registers them under namespace -4 in the
 * inherited childHandlers map. When the parser delivers a child's text, that child handler follows
 * its weak reference to this handler, then this handler's weak reference to the document, and
 * calls setProperty with a fixed id. Only weak references link the pieces, so the document handler
 * must stay reachable elsewhere for the whole parse.
 */
package com.lanrobex.sdk.word.demo.office.word.docprops;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.MapElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.NamedHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.word.props.StringProperty;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Handler for the coreProperties element. Only subject, description,
 * title and creator are read; other properties like content status,
 * version, or category are not handled.
 */
public class CorePropsHandler extends MapElementHandler {

	/**
	 * Weak so this handler does not keep the document alive; the child handlers read it only when
	 * content arrives.
	 */
	protected WeakReference<DocumentHandler> documentRef;
	
	public CorePropsHandler(DocumentHandler documentHandler) {
		super("coreProperties");
		// With a null document no child handlers are registered and documentRef stays null.
		if(documentHandler != null) {
			documentRef = new WeakReference<DocumentHandler>(documentHandler);
			HashMap<String, ChildHandler> descriptors = new HashMap<String, ChildHandler>();
			descriptors.put("subject", new SubjectHandler(this));
			descriptors.put("description", new DescriptionHandler(this));
			descriptors.put("title", new TitleHandler(this));
			descriptors.put("creator", new CreatorHandler(this));
			childHandlers.put(-4, descriptors);
		}
	}

	/**
	 * Shared base holding a weak link back to the owning handler; each subclass passes -4, the
	 * same key the constructor registers them under.
	 */
	private static abstract class CorePropsElementBase extends NamedHandler {
		WeakReference<CorePropsHandler> handlerRef;
		public CorePropsElementBase(int namespace, String subTag, CorePropsHandler handler) {
			super(namespace, subTag);
			if(handler != null) {
				handlerRef = new WeakReference<CorePropsHandler>(handler);
			}
		}
	}
	
	static class SubjectHandler extends CorePropsElementBase {
        public SubjectHandler(CorePropsHandler handler) {
    		super(-4, "subject", handler);
        }
		@Override
		protected void handleContent(String content, OOXMLParser parser) {
			// Element text is stored unchanged as a StringProperty under id 601; the other three
			// children differ only in tag and id (603, 600, 602).
			handlerRef.get().documentRef.get().setProperty(601, new StringProperty(content));
		}
	}
	
	static class DescriptionHandler extends CorePropsElementBase {
        public DescriptionHandler(CorePropsHandler handler) {
    		super(-4, "description", handler);
        }
		@Override
		protected void handleContent(String content, OOXMLParser parser) {
			handlerRef.get().documentRef.get().setProperty(603, new StringProperty(content));
		}
	}
	
	static class TitleHandler extends CorePropsElementBase {
        public TitleHandler(CorePropsHandler handler) {
    		super(-4, "title", handler);
        }
		@Override
		protected void handleContent(String content, OOXMLParser parser) {
			handlerRef.get().documentRef.get().setProperty(600, new StringProperty(content));
		}
	}

	static class CreatorHandler extends CorePropsElementBase {
		public CreatorHandler(CorePropsHandler handler) {
			super(-4, "creator", handler);
		}

		@Override
		protected void handleContent(String content, OOXMLParser parser) {
			handlerRef.get().documentRef.get().setProperty(602, new StringProperty(content));
		}
	}

}
