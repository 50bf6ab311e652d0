/*
 * Parses footnote or endnote properties from the pos, numFmt, numStart and numRestart children
 * into four integer fields. startElement resets the fields to defaults that depend on the tag
 * name. Each child's value arrives through a small nested listener, or through this class for
 * numFmt, and overwrites one field. endElement then wraps the four fields in a NoteProperties and
 * gives it to the consumer, so start must come before the children and end after them.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.property.OOXMLIntegerValue;
import com.lanrobex.sdk.word.demo.office.property.StringProperty;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.NoteProperties;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.GenericHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.IntegerValueHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.StringValueHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class FootnotePropertiesHandler extends SequenceElement implements
		NumFmtHandler.NumFmtConsumer, IntegerValueHandler.IntegerValueListener {
	
	public interface NotePropertiesConsumer {
		void acceptProperties(NoteProperties notePr) throws OOXMLException;
	}
	
	/**
	 * Listeners extend GenericHandler and reach the outer handler through owner.get(), which they
	 * dereference without a null check.
	 */
	static class PositionHandler extends GenericHandler<FootnotePropertiesHandler> implements StringValueHandler.StringValueListener {

		public PositionHandler(FootnotePropertiesHandler owner) {
			super(owner);
		}

		public void onStringValue(StringProperty sp) throws OOXMLException {
			String pos = sp.getStringValue();
			FootnotePropertiesHandler h = owner.get();
			// pageBottom, beneathText, sectEnd and docEnd map to 0 through 3. Any other value
			// raises AssertionError, which is an Error rather than an OOXMLException.
			if (pos.compareTo("pageBottom") == 0) {
				h.position = 0;
			} else if (pos.compareTo("beneathText") == 0){
				h.position = 1;
			} else if (pos.compareTo("sectEnd") == 0){
				h.position = 2;
			} else if (pos.compareTo("docEnd") == 0){
				h.position = 3;
			} else {
				throw new AssertionError();
			}
		}
	}
	
	static class StartHandler extends GenericHandler<FootnotePropertiesHandler> implements IntegerValueHandler.IntegerValueListener {

		public StartHandler(FootnotePropertiesHandler owner) {
			super(owner);
		}

		public void onIntegerValue(OOXMLIntegerValue v) throws OOXMLException {
			FootnotePropertiesHandler h = owner.get();
			h.numStart = v.getValue().intValue();
		}
	}

	static class RestartHandler extends GenericHandler<FootnotePropertiesHandler> implements StringValueHandler.StringValueListener {

		public RestartHandler(FootnotePropertiesHandler owner) {
			super(owner);
		}

		public void onStringValue(StringProperty sp) throws OOXMLException {
			String restart = sp.getStringValue();
			FootnotePropertiesHandler h = owner.get();
			// continuous, eachSect and eachPage map to 0, 1 and 2; any other value raises
			// AssertionError.
			if (restart.compareTo("continuous") == 0) {
				h.restart = 0;
			} else if (restart.compareTo("eachSect") == 0) {
				h.restart = 1;
			} else if (restart.compareTo("eachPage") == 0) {
				h.restart = 2;
			} else {
				throw new AssertionError();
			}
		}
	}
	
	/**
	 * Stored only for a non-null consumer; endElement dereferences it without a check.
	 */
	protected WeakReference<NotePropertiesConsumer> consumer;
	
	protected int numFormat;
	protected int position;
	protected int numStart;
	protected int restart;
	
	public FootnotePropertiesHandler(String endnotePrTagName, NotePropertiesConsumer consumer) {
		super(endnotePrTagName);
		if (consumer != null) {
			this.consumer = new WeakReference<FootnotePropertiesHandler.NotePropertiesConsumer>(consumer);
		}

		ChildDescriptor[] cds = {
				new ElementDescriptor("pos", new StringValueHandler("pos", new PositionHandler(this))),
				new ElementDescriptor("numFmt", new NumFmtHandler("numFmt", this)),
				new ElementDescriptor("numStart", new IntegerValueHandler("numStart", new StartHandler(this))),
				new ElementDescriptor("numRestart", new StringValueHandler("numRestart", new RestartHandler(this)))
		};
		
		descriptors = cds;
	}
	
	@Override
	public void startElement(String tagName, Attributes attrs, OOXMLParser parser) throws OOXMLException {
		super.startElement(tagName, attrs, parser);
		// footnotePr defaults to format 0 and position 0, and any other tag name, such as the
		// endnote tag this handler is also built for, defaults to 3 and 3. Resetting here lets one
		// instance be reused across elements without carrying over earlier values.
		if (tagName.compareTo("footnotePr") == 0) {
			numFormat = 0;
			position = 0;
		} else {
			numFormat = 3;
			position = 3;
		}
		// The numbering start defaults to 1 and restart to 0, and a missing numStart or numRestart
		// child keeps these values.
		numStart = 1;
		restart = 0;
	};

	@Override
	protected void endElement(OOXMLParser parser) throws OOXMLException {
		super.endElement(parser);
		// Values are read at the end tag, so they reflect every child parsed in between.
		consumer.get().acceptProperties(
				new NoteProperties(position, numFormat, numStart, restart));
	}

	/**
	 * Called by NumFmtHandler with the numeric format code, which overwrites the tag-dependent
	 * default.
	 */
	public void setNumFmt(IntProperty v) {
		numFormat = v.getValue();
	}
	
	/**
	 * Sets numStart in the same way StartHandler does, which is the listener registered for
	 * numStart in the constructor.
	 */
	public void onIntegerValue(OOXMLIntegerValue v) throws OOXMLException {
		numStart = v.getValue().intValue();
	}
}
