/*
 * Store of values keyed by int positions: lookup and iteration from a position, counting entries
 * between positions, inserting, clearing or removing a range, and shifting positions by a length.
 */
package com.lanrobex.sdk.word.demo.office.word.rangemap;

import java.io.Serializable;

public abstract interface RangeStore extends Serializable {
	
	public abstract void removeRange(int start, int end);

	public abstract Object getObject(int cp);

	public abstract int getRunStart(int cp);

	public abstract ElementIterator iteratorFrom(int cp);

	public abstract int countBetween(int start, int end);

	public abstract int getPreviousRunStart(int pos);

	public abstract boolean isEmpty();

	public abstract void clearRange(int start, int end);

	public abstract void insertObject(Object value, int cp);

	public abstract void updateLength(int cp, int textLength);
}
