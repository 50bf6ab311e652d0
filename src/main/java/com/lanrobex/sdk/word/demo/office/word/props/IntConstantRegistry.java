/*
 * Maps int values to the names of public static final int fields, found by reflection on one field
 * or on every field a class declares. Registration skips other types, other modifiers and values
 * below a key base, and the first name stored for a value is kept.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

import android.util.SparseArray;

import java.lang.reflect.Field;

public class IntConstantRegistry {
	private static SparseArray names = new SparseArray();

	public static void registerField(Field field) {
		registerFieldFrom(field, 0);
	}

	public static void registerFieldFrom(Field field, int keyBase) {
		Class clazz = field.getType();

		// Only fields of primitive type int pass; Integer or long fields are skipped.
		if (!(clazz.isPrimitive()) || !(clazz.equals(Integer.TYPE)))
			return;

		// only public static final fields
		if (field.getModifiers() != 25)
			return;

		try {
			int cKey = field.getInt(null);

			if (cKey >= keyBase)
				storeName(cKey, field.getName());

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public static void storeName(int key, String name) {
		if (names.get(key) == null)
			names.put(key, name);
	}

	public static void registerClass(Class clazz) {
		registerClassFrom(clazz, 0);
	}

	public static void registerClassFrom(Class clazz, int keyBase) {
		Field[] fields = clazz.getDeclaredFields();

		for (Field field : fields)
			registerFieldFrom(field, keyBase);
	}

	public static String nameOf(int key) {
		return (String) names.get(key);
	}
}
