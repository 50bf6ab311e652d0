/*
 * Externalizes an Android SparseIntArray as an int count followed by one int key and one int value
 * per entry, in index order. readExternal reads the same sequence back with put, so it keeps
 * existing entries and overwrites equal keys.
 */
package com.lanrobex.sdk.word.demo.office.util;

import android.util.SparseIntArray;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * An Externalizable version of SparseIntArray
 *
 *
 */
public class ExternalSparseIntArray extends SparseIntArray implements Externalizable
{
    public ExternalSparseIntArray()
    {
        super();
    }

    public ExternalSparseIntArray(int capacity)
    {
        super(capacity);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // The count written by writeExternal sets how many key and value pairs are read; a zero
        // count adds nothing.
        int size = in.readInt();
        for (int i = 0; i < size; ++i)
            put(in.readInt(), in.readInt());
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        int size = size();
        out.writeInt(size);
        for (int i = 0; i < size; ++i)
        {
            out.writeInt(keyAt(i));
            out.writeInt(valueAt(i));
        }
    }
}
