/*
 * Layers several ElementProperties objects, each tagged with a level, and presents them as one
 * ElementProperties. Only the entries from the bottom of the stack up to an active index are
 * visible. addElement pushes entries whose levels never decrease, clear truncates the stack at a
 * level, and seekTo moves the active index. copy, applyTo, findProperty and isEmpty then read only
 * entries 0 through activeIndex.
 */
package com.lanrobex.sdk.word.demo.office.word.document2;

import com.lanrobex.sdk.word.demo.util2.ArrayUtils;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.Property;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyMap;

public class ElementPropertiesStack extends ElementProperties {
	private static final long serialVersionUID = 4857380947329078040L;
	/**
	 * Runs parallel to levels: elements[i] was pushed with level levels[i], and only the first
	 * size slots are in use.
	 */
	ElementProperties[] elements = new ElementProperties[1];
	int size, activeIndex;
	int[] levels = new int[1];

	/**
	 * Grows both arrays to exactly n slots, so each push past the current end reallocates by one
	 * slot.
	 */
	private void ensureCapacity(int n) {
		if (levels.length < n) {
			int[] newLevels = new int[n];
			ElementProperties[] newElements = new ElementProperties[n];
			System.arraycopy(levels, 0, newLevels, 0, size);
			System.arraycopy(elements, 0, newElements, 0, size);
			levels = newLevels;
			elements = newElements;
		}
	}

	public ElementPropertiesStack(ElementProperties element, int level) {
		elements[0] = element;
		levels[0] = level;
		this.size = 1;
		activeIndex = 0;
	}

	public void addElement(ElementProperties element, int level) {
		// Don't actually add it if the level is less than the last level
		if (size != 0 && levels[size - 1] > level)
			return;

		// Because a lower level is dropped rather than pushed, levels stays sorted in ascending
		// order, which the binary searches in clear and seekTo depend on.
		final int s = size;
		ensureCapacity(s + 1);
		elements[s] = element;
		levels[s] = level;
		size++;
	}

	/**
	 * Cuts the stack at the position the search returns for level and nulls the dropped slots; if
	 * nothing remains, activeIndex becomes -1 and the readers below see no entries.
	 */
	public void clear(int level) {
		int i = ArrayUtils.binarySearch(levels, level, 0, size);
		for (int j = i, n = size; j < n; j++)
			elements[j] = null;
		size = i;
		if (activeIndex >= size)
			activeIndex = size - 1;
	}

	@Override
	public ElementProperties copy() {
		try {
			PropertyMap map = new PropertyMap();
			if (size > 0)
				for (int i = 0; i <= activeIndex; i++)
					elements[i].applyTo(map);
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void applyTo(PropertyMap p) {
		for (int i = 0; i <= activeIndex; i++)
			elements[i].applyTo(p);
	}

	@Override
	public Property findProperty(int id) {
		Property p = null;
		if (size != 0) {
			// Searching downward from the active entry means the entry nearest the top of the
			// active range supplies the property.
			for (int i = activeIndex; i >= 0; i--) {
				p = elements[i].findProperty(id);
				if (p != null)
					return p;
			}
		}
		return null;
	}

	@Override
	public boolean isEmpty() {
		if (size == 0)
			return true;
		for (int i = activeIndex; i >= 0; i--)
			if (!elements[i].isEmpty())
				return false;
		return true;
	}

	/**
	 * Example: with levels {0,2,2,5} and a search result of 3 for level 3, levels[3] is 5, which
	 * is greater than 3, so i steps back to 2 and activeIndex becomes 2.
	 */
	void seekTo(int level) {
		int i = ArrayUtils.binarySearch(levels, level, 0, size);
		if (i == size || levels[i] > level)
			i--;

		int n = size - 1;
		while (i < n && levels[i + 1] == level)
			i++;

		activeIndex = i;
	}

	@Override
	public String toString() {
		return this.copy().toString();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.copy();
	}
}
