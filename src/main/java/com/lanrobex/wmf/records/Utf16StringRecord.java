/*
 * Decodes a string record whose entries are two bytes each as UTF-16 little-endian text, unless
 * the base class already returns a string.
 */
package com.lanrobex.wmf.records;

import com.lanrobex.wmf.records.base.StringRecordBase;

import java.io.UnsupportedEncodingException;

public class Utf16StringRecord extends StringRecordBase {

	@Override
	protected int getEntrySize() {
		return 2;
	}

	@Override
	public String getString() {
		String ret = null;
		if (super.getString() == null)
		{
			try {
				// UTF-16LE is a charset every Java platform must support, so the default-charset
				// fallback is not expected to run.
				ret = new String(getBits(), "UTF-16LE");
			} catch (UnsupportedEncodingException e) {
				ret = new String(getBits());
			}
		}
		else
			ret = super.getString();
		return ret;
	}
}
