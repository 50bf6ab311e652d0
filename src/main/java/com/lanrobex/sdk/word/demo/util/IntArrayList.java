/*
 * A growable list of primitive ints backed by an array, where the first count slots are in use.
 * Insertions go through ensureCapacity, which grows the array by about half each time.
 * Out-of-range indexes are handled differently by each method: add ignores them, removeAt and set
 * return -1, and get throws AssertionError.
 */
package com.lanrobex.sdk.word.demo.util;

import java.io.Serializable;

/**
 * An integer array list as known from Java.
 */
public class IntArrayList implements Serializable {
	
	private static final long serialVersionUID = -5436321439824279811L;
	
	protected static final int DEFAULT_CAPACITY = 10;

	/**
	 * Slots from count up to elements.length - 1 are spare and may hold stale values after clear
	 * or removeAt.
	 */
	protected int[] elements;

	protected int count;

	/**
	 * Constructs an empty list with an initial capacity of ten.
	 */
	public IntArrayList() {
		this(DEFAULT_CAPACITY);
	}

	/**
	 * Constructs an empty list with the specified initial capacity.
	 * 
	 * @param initialCapacity
	 *            the initial capacity of the list
	 */
	public IntArrayList(final int initialCapacity) {
		this.elements = new int[initialCapacity];
	}

	/**
	 * Appends at the end, growing the array first if it is full.
	 */
	public void append2(final int e) {
		final int newCount = this.count + 1;
		this.ensureCapacity(newCount);
		this.elements[this.count] = e;
		this.count = newCount;
	}

	public void add(final int index, final int element) {
		if (index < 0 || index > this.count) {
			return;
		}
		final int newCount = this.count + 1;
		this.ensureCapacity(newCount);
		if (index < this.count) {
			// Shifts the elements from index onward one slot right; inserting at index == count is
			// an append and needs no shift.
			System.arraycopy(this.elements, index, this.elements, index + 1, this.count - index);
		}
		this.elements[index] = element;
		this.count = newCount;
	}

	public void clear() {
		this.count = 0;
	}

	public void ensureCapacity(final int minCapacity) {
		if (minCapacity > this.elements.length) {
			// Grows to one and a half times the old capacity plus one, so 10 becomes 16 and 0
			// becomes 1; a larger request wins when it exceeds that.
			int newCapacity = (3 * this.elements.length / 2) + 1;
			if (newCapacity < minCapacity) {
				newCapacity = minCapacity;
			}
			final int[] newElements = new int[newCapacity];
			// Only the count used elements are copied.
			System.arraycopy(this.elements, 0, newElements, 0, this.count);
			this.elements = newElements;
		}
	}

	public int get(final int index) {
		if (index < 0 || index >= this.count) {
			throw new AssertionError();
		}
		return this.elements[index];
	}

	public boolean isEmpty() {
		return this.count == 0;
	}

	public int removeAt(final int index) {
		if (index < 0 || index >= this.count) {
			// -1 is also a storable value, so a -1 result does not prove the index was out of
			// range.
			return -1;
		}
		final int oldValue = this.elements[index];
		this.count -= 1;
		if (index < this.count) {
			System.arraycopy(this.elements, index + 1, this.elements, index, this.count - index);
		}
		return oldValue;
	}

	public void removeAll() {
		this.count = 0;
	}

	public int set(final int index, final int element) {
		if (index < 0 || index >= this.count) {
			return -1;
		}
		final int oldValue = this.elements[index];
		this.elements[index] = element;
		return oldValue;
	}

	public void setSize(final int newSize) {
		// Growing the size exposes slots that hold zero or values left by earlier clear or
		// removeAt calls; shrinking just hides elements.
		this.ensureCapacity(newSize);
		this.count = newSize;
	}

	public int size() {
		return this.count;
	}

	public String toString() {
		final StringBuffer sb = new StringBuffer();
		
		if (this.count > 0) {
			sb.append("[");
			for (int i = 0; i < this.count; i++) {
				sb.append(this.elements[i]).append(", ");
			}
			sb.append("]");
		} else {
			// An empty list prints as "no CP", not "[]"; nonempty output keeps a trailing ", "
			// before the bracket, as in "[1, 2, ]".
			sb.append("no CP");
		}
		
		return sb.toString();
	}
}
