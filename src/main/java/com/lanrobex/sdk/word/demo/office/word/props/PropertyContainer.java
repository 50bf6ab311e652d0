package com.lanrobex.sdk.word.demo.office.word.props;

import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.model.style.StyleBase;

/**
 * Base of the resolvers of character properties (RunProperties, ListProperties2): the document
 * they read styles and defaults from.
 */
public abstract class PropertyContainer extends PropertyContainer2 {

	protected DocumentContext documentContext;

	/**
	 * The run property id of the style or its based-on styles, or null.
	 */
	protected Property getStyleProperty(StyleBase style, int id) {
		return documentContext.getStylesTable().getRunProperty(style, id);
	}

	/**
	 * The document's default run property, else the built-in default (CharacterDefaults.DEFAULT).
	 */
	protected Property getDefaultProperty(int id) {
		Property result = null;
		ElementProperties defaults = documentContext.getStylesTable().getDefaultSpanProperties();
		if (defaults != null)
			result = defaults.getProperty(id);
		if (result == null)
			result = CharacterDefaults.DEFAULT.getProperty(id);
		return result;
	}
}
