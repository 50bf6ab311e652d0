/*
 * Turns the val text that ValueHandler passes to consumeValue into a BooleanProperty and forwards
 * it to the listener given at construction; exceptions from the listener propagate to the parser.
 */
package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.values;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.ValueHandler;

/**
 * Reads an on/off element such as &lt;w:b/&gt; or &lt;w:b w:val="0"/&gt;. A missing val means true.
 */
public class BooleanValueHandler extends ValueHandler {
	public interface BooleanValueListener {
		void onBooleanValue(com.lanrobex.sdk.word.demo.office.property.BooleanProperty value) throws OOXMLException;
	}

	public BooleanValueListener booleanConsumer;

	public BooleanValueHandler(String name, BooleanValueListener consumer) {
		super(name);
		booleanConsumer = consumer;
	}

	@Override
	protected void consumeValue(String value) throws OOXMLException {
		// Without a listener nothing is parsed or reported.
		if (booleanConsumer == null)
			return;
		// The fully qualified name selects the office.property BooleanProperty, not the one used
		// unqualified in word.props.
		com.lanrobex.sdk.word.demo.office.property.BooleanProperty booleanValue = new com.lanrobex.sdk.word.demo.office.property.BooleanProperty();
		booleanValue.setFromString(value);
		booleanConsumer.onBooleanValue(booleanValue);
	}
}
