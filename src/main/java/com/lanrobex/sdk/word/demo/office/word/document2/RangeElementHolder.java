/*
 * Holds an ordered list of Serializable items with set-like helpers. contains, equals and
 * intersect compare items by identity. containsAll and remove go through ArrayList, so they use
 * each item's equals method instead.
 */
package com.lanrobex.sdk.word.demo.office.word.document2;

import java.io.Serializable;
import java.util.ArrayList;

class RangeElementHolder implements Serializable, Cloneable {
	private static final long serialVersionUID = 6480428802953514153L;
	private ArrayList<Serializable> items = new ArrayList<Serializable>();

	public RangeElementHolder() {
	}

	public void add(Serializable item) {
		this.items.add(item);
	}

	/**
	 * Makes a shallow copy: the new holder gets its own list, but the items themselves are shared.
	 */
	public RangeElementHolder copy() {
		try {
			RangeElementHolder result = (RangeElementHolder) super.clone();
			result.items = (ArrayList<Serializable>) items.clone();
			return result;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public boolean contains(Serializable item) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) == item) return true;
		}
		return false;
	}

	public boolean containsAll(RangeElementHolder items) {
		return this.items.containsAll(items.items);
	}

	@Override
	public boolean equals(Object obj) {
		// Two holders are equal only when both lists hold the same instances in the same order.
		if (this == obj)
			return true;
		if (!(obj instanceof RangeElementHolder))
			return false;
		RangeElementHolder o = (RangeElementHolder) obj;
		int n = items.size();
		if (n != o.items.size())
			return false;
		for (int i = 0; i < n; i++)
			if (items.get(i) != o.items.get(i))
				return false;
		return true;
	}

	public Serializable get(int index) {
		return items.get(index);
	}

	/**
	 * Keeps the items of this holder that are the same instances as items in itemHolder, in this
	 * holder's order, duplicates included.
	 */
	public RangeElementHolder intersect(RangeElementHolder itemHolder) {
		RangeElementHolder result = new RangeElementHolder();
		int n = items.size();
		for (int i = 0; i < n; i++) {
			Serializable item = items.get(i);
			if (itemHolder.contains(item)) result.add(item);
		}
		return result;
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}
	
	void remove(Serializable item)
	{
		// Removes only the first item that matches.
		boolean removed = items.remove(item);
		if(removed)
		{
			return;
		}
	}

	public int size() {
		return items.size();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}
}
