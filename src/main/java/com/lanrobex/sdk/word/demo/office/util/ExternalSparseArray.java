/*
 * Serializes an Android SparseArray through Externalizable. writeExternal writes the entry count,
 * then each key as an int followed by its value as an object, in index order. readExternal reads
 * that layout back and puts each pair into this array, so entries already present are kept and
 * equal keys are overwritten.
 */
package com.lanrobex.sdk.word.demo.office.util;

import android.util.SparseArray;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

/**
 * A externalizable version of SparseArray. The stored elements must be serializable.
 * 
 * 
 * @param <T>
 *            The class of stored values
 */
public class ExternalSparseArray<T extends Serializable> extends SparseArray<T> implements Externalizable {
	public ExternalSparseArray() {
		super();
	}

	public ExternalSparseArray(int capacity) {
		super(capacity);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		int size = in.readInt();
		for (int i = 0; i < size; ++i) {
			// The cast is unchecked, so a value of another type is only noticed where it is later
			// used as T.
			put(in.readInt(), (T) in.readObject());
		}
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		int size = size();
		out.writeInt(size);
		for (int i = 0; i < size; ++i) {
			out.writeInt(keyAt(i));
			out.writeObject(valueAt(i));
		}
	}
}
