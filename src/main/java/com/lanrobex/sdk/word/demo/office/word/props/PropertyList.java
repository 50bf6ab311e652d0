/*
 * Wraps an ordered ArrayList of PropertyValue items as a single Property. equalTo checks the size,
 * then compares items pair by pair in order. copyItems produces a list of clones, and toString
 * joins the items' own text. Indexed access goes straight to the list, so an out-of-range index
 * throws from ArrayList.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

import java.util.ArrayList;
import java.util.Iterator;

public class PropertyList extends Property {
	private static final long serialVersionUID = -6064899620691623830L;
	protected ArrayList items;

	public PropertyList(ArrayList items) {
		// The caller's list is kept as given, not copied, so later changes to that list show
		// through this property.
		if (items != null) {
			this.items = items;
		}
	}

	@Override
	public boolean equalTo(Property property) {
		if (!(property instanceof PropertyList))
			return false;
		PropertyList list = (PropertyList) property;
		// Rejecting a size mismatch first guarantees the second iterator has an element for each
		// step of the first.
		if (this.items.size() != list.size())
		{
			return false;
		}
		Iterator i1 = this.items.iterator();
		Iterator i2 = list.items.iterator();
		while (i1.hasNext()) {
			// Items are compared with equals, not equalTo; IndexedTriple and TypedValue define no
			// equals, so for them only the very same object matches.
			if (!((PropertyValue) i1.next()).equals((PropertyValue)i2.next()))
				return false;
		}
		return true;
	}

	public Object get(int index) {
		return this.items.get(index);
	}

	/**
	 * Each item is cast to PropertyValue and cloned into a new ArrayList, so the result can be
	 * changed without touching this property's items.
	 */
	public ArrayList copyItems() {
		ArrayList list = new ArrayList();
		Iterator i = this.items.iterator();
		while (i.hasNext()) {
			list.add((PropertyValue) ((PropertyValue) i.next()).clone());
		}
		return list;
	}

	public PropertyValue getItemAt(int i) {
		return (PropertyValue) this.items.get(i);
	}

	public int size() {
		return this.items.size();
	}

	@Override
	public String toString() {
		// Items are appended with no separator, so a list of two triples prints as
		// "PropertyList[(1, 2, 3)(4, 5, 6)]", with a subclass printing its own simple name.
		String str = getClass().getSimpleName() + "[";
		Iterator i = this.items.iterator();
		while (i.hasNext()) {
			PropertyValue value = (PropertyValue) i.next();
			str = str + value.toString();
		}
		str = str + "]";
		return str;
	}
}
