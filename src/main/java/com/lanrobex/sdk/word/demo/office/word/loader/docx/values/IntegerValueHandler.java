/*
 * Parses each value string into a new OOXMLIntegerValue and passes it to the listener set at
 * construction. With a null listener the string is not parsed at all.
 */
package com.lanrobex.sdk.word.demo.office.word.loader.docx.values;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.property.OOXMLIntegerValue;

public class IntegerValueHandler extends ValueHandler {
	public interface IntegerValueListener {
		void onIntegerValue(OOXMLIntegerValue value) throws OOXMLException;
	}

	public IntegerValueListener integerConsumer;

	public IntegerValueHandler(String namespace, IntegerValueListener consumer) {
		super(namespace);
		integerConsumer = consumer;
	}

	@Override
	public void consumeValue(String value) throws OOXMLException {
		if (integerConsumer == null)
			return;

		// A new object is built on every call, so a value a listener keeps is never reused by this
		// handler for a later element.
		OOXMLIntegerValue enumValue = new OOXMLIntegerValue();
		enumValue.setFromString(value);
		integerConsumer.onIntegerValue(enumValue);
	}
}
