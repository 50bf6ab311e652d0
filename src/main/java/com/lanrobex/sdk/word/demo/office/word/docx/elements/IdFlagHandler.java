/*
 * Base for handlers of elements that carry a required id and an optional customMarkFollows flag.
 * startElement reads both attributes, turns the flag into a boolean and passes them to the
 * subclass's handleIdFlag; a missing id ends the element with an OOXMLException instead.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.property.BooleanProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public abstract class IdFlagHandler extends ElementHandler {

	/**
	 * Kept for subclasses; null when built with a null consumer.
	 */
	protected WeakReference<BodyContentListener> consumerRef;
	
	public IdFlagHandler(String nameSpace, BodyContentListener consumer) {
		super(nameSpace);
		if(consumer != null) {
			consumerRef = new WeakReference<BodyContentListener>(consumer);
		}
	}
	
	/**
	 * Called at the element start with the element's id and
	 * whether its customMarkFollows attribute is set.
	 */
	public abstract void handleIdFlag(String id, boolean customMarkFollows) throws OOXMLException;
	
	@Override
	public void startElement(String uri, Attributes attrs,
			OOXMLParser parser) throws OOXMLException {
		super.startElement(uri, attrs, parser);
		String idValue = getAttribute(attrs, "id", parser);
		if(idValue != null) {
			String customMarkFollowsString = getAttribute(attrs, "customMarkFollows", parser);
			BooleanProperty customMarkFollowsBool = new BooleanProperty();
			customMarkFollowsBool.setFromString(customMarkFollowsString);
			// An absent attribute means false; the parsed BooleanProperty value is used only when
			// the attribute text exists.
			boolean customMarkFollows = false;
			if(customMarkFollowsString != null) {
				customMarkFollows = customMarkFollowsBool.getValue();
			}
			
			handleIdFlag(idValue, customMarkFollows);
		}
		else {
			throw new OOXMLException();
		}
	}
}
