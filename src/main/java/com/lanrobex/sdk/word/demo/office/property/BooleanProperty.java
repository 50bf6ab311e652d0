package com.lanrobex.sdk.word.demo.office.property;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;

/**
 * Boolean property read from an attribute string; the unspecified flag records when the attribute
 * was absent.
 */
public class BooleanProperty extends Property<Boolean> {

	public BooleanProperty() {

	}

	/**
	 * create the boolean property
	 * 
	 * @param value
	 *            the specify boolean value
	 */
	public BooleanProperty(Boolean value) {
		super(value);
	}

	/**
	 * set the value. A missing attribute value means true and marks the
	 * property as unspecified.
	 * 
	 * @param attributeValue
	 *            the attribute value string
	 * @throws OOXMLException
	 *             declared by the boolean parser
	 */
	public void setFromString(String attributeValue) throws OOXMLException {
		// A null string means the attribute was absent, so the value defaults to true.
		if (attributeValue != null) {
			boolean value;
			value = parseBoolean(attributeValue);

			setValue(value);
		} else {
			setValue(true);
			setUnspecified(true);
		}
	}

	/**
	 * parse the value to check the value whether is true
	 * 
	 * @param value
	 *            the specify value
	 * @return return true if value has the following value: "1,true,on.",
	 *         otherwise false (for "0,false,off." and for any other value).
	 * @throws OOXMLException
	 *             if the value is null
	 */
	public static boolean parseBoolean(String value) throws OOXMLException {
		// Any string that is not one of the six listed values leaves this false.
		boolean b = false;
		if (value != null) {
			// compareTo is case-sensitive, so "TRUE" or "On" falls through and yields false.
			if ((value.compareTo("1") == 0) || (value.compareTo("true") == 0)
					|| (value.compareTo("on") == 0)) {
				b = true;
			} else if ((value.compareTo("0") == 0)
					|| (value.compareTo("false") == 0)
					|| (value.compareTo("off") == 0)) {
				b = false;
			}
		} else {
			throw new OOXMLException();
		}
		return b;
	}
}
