/*
 * Keeps parallel key and value arrays sorted by key, with only the first size slots in use. The
 * arrays grow in multiples of capacity(), which the constructors call before subclass fields are
 * set, so it must not read instance fields. Apart from append, inserts and removals go through
 * makeGap, while shiftKeys, extendAt and shrinkAt add an offset to every key from an index on.
 */
package com.lanrobex.sdk.word.demo.office.word.rangemap;

import com.lanrobex.sdk.word.demo.util2.ArrayUtils;
import java.io.Serializable;

/**
 * A sorted list of int keys with a value for each key, kept in arrays that
 * grow in steps of capacity().
 * 
 * Some of the operations on this list are about extending or shrinking spans
 * by moving the keys from a given index on.
 */
public abstract class SortedBlockList implements Serializable {

    private static final long serialVersionUID = 220586826401400294L;
	
	protected int[] keys;
    protected Object[] values;
    protected int size;

    public SortedBlockList() {
        int cap = this.capacity();
        this.values = new Object[cap];
        this.keys = new int[cap];
    }

    protected SortedBlockList(int minSize) {
        int cap = this.capacity();
        // Rounds minSize up to a multiple of capacity(): 700 with capacity 512 gives 1024 slots,
        // and 0 gives empty arrays.
        cap *= (minSize + cap - 1) / cap;
        this.values = new Object[cap];
        this.keys = new int[cap];
    }

    /**
     * Neither grows the arrays nor checks order, so keys must come in ascending order into arrays
     * already sized for them, as readExternal provides.
     */
    protected void append(int key, Serializable value) {
        this.keys[this.size] = key;
        this.values[this.size] = value;
        this.size += 1;
    }

    public void shrinkAt(int index, int length) {
        // Skips the shift when it would bring the key at index to or below the one before: with
        // keys 5, 10, 20, shrinkAt(2, 10) does nothing and shrinkAt(2, 5) gives 5, 10, 15.
        if ((length < 0) ||
                (((index != 0) && (index < this.size)) && (this.keys[index] - length <= this.keys[(index - 1)])))
            return;
        shiftKeys(index, -length);
    }

    protected abstract int capacity();

    public int lastKey() {
        if (this.size > 0)
            return this.keys[(this.size - 1)];
        return -1;
    }

    public int firstKey() {
        if (this.size > 0)
            return this.keys[0];
        return -1;
    }

    public int getSize() {
        return this.size;
    }

    public void extendAt(int index, int length) {
        if (length < 0)
            return;
        shiftKeys(index, length);
    }

    public int keyAt(int index) {
        if ((index < 0) || (index >= this.size))
            return -1;
        return this.keys[index];
    }

    public Serializable valueAt(int index) {
        if ((index < 0) || (index >= this.size))
            return null;
        return (Serializable) this.values[index];
    }

    public boolean hasKey(int key) {
        int i = findIndex(key);
        return (i < this.size) && (this.keys[i] == key);
    }

    /**
     * The rest of the class reads the result as the index of the first key not below key, with
     * size meaning every key is smaller: hasKey tests keys[i] == key and put inserts there.
     */
    public int findIndex(int key) {
        int i;

        if (this.size <= 0) {
            i = 0;
        } else
            i = ArrayUtils.binarySearch(this.keys, key, 0, this.size);
        return i;
    }

    public Serializable lookup(int key) {
        int i = findIndex(key);
        if (i >= this.size)
            return null;
        return valueAt(i);
    }

    protected void shiftKeys(int index, int length) {
        if (index < 0)
            return;
        for (int i = index; i < this.size; ++i)
            this.keys[i] += length;
    }

    public void removeSpan(int start, int end) {
        // removeSpan(1, 3) on five entries is makeGap(3, -2), moving entries 3 and 4 to slots 1
        // and 2 and leaving size 3.
        if ((start > end) || (start < 0) || (end > this.size))
            return;
        int i = start - end;
        makeGap(end, i);
    }

    public int put(int key, Serializable value) {
        int i = findIndex(key);
        if ((i >= this.size) || (this.keys[i] != key)) {
            int gapSize = 1;
            makeGap(i, gapSize);
        }
        values[i] = value;
        this.keys[i] = key;
        return i;
    }

    /**
     * Moves the entries from startIndex on by moveOffset (a negative offset
     * drops the entries before them), growing the arrays when needed and
     * clearing the slots that fall free.
     */
    protected void makeGap(int startIndex, int moveOffset) {
        int j;
        if ((startIndex < 0) || (startIndex > this.size) || (startIndex + moveOffset < 0))
            return;
        int offsetValid = this.size - startIndex;
        int newValidLength = this.size + moveOffset;
        // Growth rounds the new size up to a multiple of capacity(), so 513 entries with capacity
        // 512 get 1024 slots.
        if (newValidLength > this.values.length) {
            int granularSize = capacity();
            int newCount = granularSize * ((newValidLength + granularSize - 1) / granularSize);
            Object[] newValues = new Object[newCount];
            int[] newKeys = new int[newCount];

            System.arraycopy(this.values, 0, newValues, 0, startIndex);
            System.arraycopy(this.keys, 0, newKeys, 0, startIndex);
            if (offsetValid > 0) {
                j = startIndex + moveOffset;
                System.arraycopy(this.values, startIndex, newValues, j, offsetValid);
                System.arraycopy(this.keys, startIndex, newKeys, j, offsetValid);
            }
            this.values = newValues;
            this.keys = newKeys;
        } else if (offsetValid > 0) {
            j = startIndex + moveOffset;
            System.arraycopy(this.values, startIndex, this.values, j, offsetValid);
            System.arraycopy(this.keys, startIndex, this.keys, j, offsetValid);
        }
        // Runs only when shrinking, dropping references in freed value slots; freed keys are left
        // as they are.
        for (j = newValidLength; j < this.size; ++j) {
            this.values[j] = null;
        }
        this.size = newValidLength;
    }
}
