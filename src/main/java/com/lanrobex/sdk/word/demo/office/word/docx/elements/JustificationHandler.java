/*
 * Maps an alignment element's val to a numeric code through a lookup table and reports it to a
 * weakly held observer. The table is shared by all instances and built once.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * An alignment element (jc, lvlJc): its val as the binary format's code, 0 left, 1 centre,
 * 2 right, 3 justified, 4 distributed, 5 to 9 the kashida and Thai forms. An unknown val is
 * ignored.
 */
public class JustificationHandler extends ElementHandler {
	public interface JustificationObserver {
		void setJustification(IntProperty value);
	}

	/**
	 * Static and filled by the first constructor call. Start maps like left and end maps like
	 * right, so each pair gives the same code.
	 */
	static HashMap<String, Integer> values;

	protected WeakReference<JustificationObserver> observer;

	public JustificationHandler(JustificationObserver observer) {
		super(null);
		this.observer = new WeakReference<JustificationObserver>(observer);
		// Later constructors keep the existing table. The entries are put into a local map and
		// assigned to values only when complete.
		if (values != null) {
			return;
		}
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put("left", 0);
		map.put("start", 0);
		map.put("center", 1);
		map.put("right", 2);
		map.put("end", 2);
		map.put("both", 3);
		map.put("distribute", 4);
		map.put("mediumKashida", 5);
		map.put("numTab", 6);
		map.put("highKashida", 7);
		map.put("lowKashida", 8);
		map.put("thaiDistribute", 9);
		values = map;
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException {
		String val = getAttribute(attributes, "val", parser);
		// A missing val, or one not in the table, gives null and nothing is reported. For example,
		// "center" gives 1, while "justify" gives nothing.
		Integer value = val == null ? null : values.get(val);
		if (value != null && observer.get() != null) {
			observer.get().setJustification(IntProperty.valueOf(value.intValue()));
		}
	}
}
