/*
 * Indexed list of property ranges, each carrying a start flag and an end flag.
 */
package com.lanrobex.sdk.word.demo.office.word.document;

import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;

public interface RangeList {
	ElementProperties getRange(int index);

	int getRangeCount();

	boolean isEndFlag(int index);

	boolean isStartFlag(int index);
}
