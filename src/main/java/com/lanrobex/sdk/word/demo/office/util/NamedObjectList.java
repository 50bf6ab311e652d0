/*
 * Keeps a list of serializable objects with a lazily built map from each object's key, as given by
 * keyOf, to its list index. The map is built on the first lookup from the current list, is then
 * kept in step by indexOfOrAdd and setSize, and is never serialized. Only the object list is
 * written and read by writeExternal and readExternal.
 */
package com.lanrobex.sdk.word.demo.office.util;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class NamedObjectList implements Externalizable
{
	protected HashMap<String, Integer> nameIndex;
	protected ArrayList<Serializable> objects;

	public NamedObjectList()
	{
		objects = new ArrayList<Serializable>();
	}

	public NamedObjectList(NamedObjectList source, boolean[] replaceMask)
	{
		// The clone copies the list but shares its elements; nameIndex stays null, so it is
		// rebuilt on first use and keyOf must then accept the null entries.
		objects = (ArrayList)source.objects.clone();
		int len = replaceMask.length;
		// The mask needs exactly one flag per object; entries whose flag is false become null.
		if (len != objects.size()) {
			throw new AssertionError();
		}
		for (int i = 0; i < len; i++) {
			if (!replaceMask[i]) {
				objects.set(i, null);
			}
		}
	}
	protected int indexOfOrAdd(Serializable item)
	{
		ensureIndex();
		String key = keyOf(item);
		// An unseen key is appended and mapped to the new last index; an existing key returns its
		// stored index and the item is not added.
		if (!nameIndex.containsKey(key))
		{
			objects.add(item);
			Integer index = Integer.valueOf(objects.size() - 1);
			nameIndex.put(key, index);
			return index.intValue();
		}
		Integer ref = nameIndex.get(key);
		return ref != null ? ref.intValue() : 0;
	}

	protected int indexOfName(String name)
	{
		ensureIndex();
		Integer x = nameIndex.get(name);
		return x != null ? x.intValue() : -1;
	}

	protected Serializable getObject(int index)
	{
		// An index outside the list gives null instead of an exception.
		return (index >= 0) && (index < objects.size()) ? (Serializable)objects.get(index) : null;
	}

	protected abstract String keyOf(Serializable paramSerializable);

	public int getSize()
	{
		return objects.size();
	}

	@SuppressWarnings("unchecked")
	public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		objects = ((ArrayList)in.readObject());
	}

	private void ensureIndex()
	{
		if (nameIndex != null)
			return;
		nameIndex = new HashMap<String, Integer>();
		int count = objects.size();
		for (int i = 0; i < count; i++)
		{
			String key = keyOf((Serializable)objects.get(i));
			// Objects with a null key stay in the list but cannot be found by name; for duplicate
			// keys the later index wins.
			if (key != null)
				nameIndex.put(key, Integer.valueOf(i));
		}
	}

	public void setSize(int size)
	{
		// Only shrinks: trimming size 5 to 3 removes index 4 and then index 3, dropping their keys
		// from the map; a larger size changes nothing.
		for (int i = objects.size(); i > size; i--)
		{
			Serializable old = objects.get(i - 1);
			if ((old != null) && (nameIndex != null))
				nameIndex.remove(keyOf(old));
			objects.remove(i - 1);
		}
	}

	public void writeExternal(ObjectOutput out)
		throws IOException
	{
		try
		{
			out.writeObject(objects);
		}
		catch (IOException e)
		{
			throw e;
		}
	}
}
