package com.lanrobex.sdk.word.demo.office.word.rangemap;

import java.io.Serializable;
import java.util.ListIterator;

/**
 * Walks the values of a {@link RangeStore} in position order, both ways.
 */
public interface ElementIterator extends ListIterator {
	void addValue(Serializable value);

	void setValue(Serializable value);

	Serializable nextValue();

	Serializable previousValue();

	/**
	 * Position of the value that next() returns.
	 */
	int nextRunStart();
}
