/*
 * Wraps each value string in a new StringProperty and passes it to the listener given at
 * construction, or drops it when that public field is null.
 */
package com.lanrobex.sdk.word.demo.office.word.loader.docx.values;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.property.StringProperty;

public class StringValueHandler extends ValueHandler {
	public interface StringValueListener {
		void onStringValue(StringProperty value) throws OOXMLException;
	}

	public StringValueListener stringConsumer;

	public StringValueHandler(String namespace, StringValueListener stringConsumer) {
		super(namespace);
		this.stringConsumer = stringConsumer;
	}

	@Override
	public void consumeValue(String value) throws OOXMLException {
		if (stringConsumer == null)
			return;

		stringConsumer.onStringValue(new StringProperty(value));
	}
}
