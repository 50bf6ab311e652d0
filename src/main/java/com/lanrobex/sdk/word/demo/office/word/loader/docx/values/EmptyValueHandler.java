/*
 * Turns an element whose presence alone carries meaning into a listener callback; the value string
 * passed to consumeValue is ignored.
 */
package com.lanrobex.sdk.word.demo.office.word.loader.docx.values;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;

/**
 * Consumes value elements that carry no value, for example:
 * 
 * <pre>
 * &lt;w:caps/&gt;
 * </pre>
 */
public class EmptyValueHandler extends ValueHandler {
	public interface EmptyValueListener {
		void onEmptyValue() throws OOXMLException;
	}

	public EmptyValueListener emptyConsumer;

	public EmptyValueHandler(String namespace, EmptyValueListener emptyConsumer) {
		super(namespace);
		this.emptyConsumer = emptyConsumer;
	}

	@Override
	protected void consumeValue(String value) throws OOXMLException {
		// A null listener makes the element a no-op rather than an error.
		if (emptyConsumer == null)
			return;

		emptyConsumer.onEmptyValue();
	}
}
