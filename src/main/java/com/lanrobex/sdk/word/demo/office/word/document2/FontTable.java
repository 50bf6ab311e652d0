/*
 * Keeps a document's fonts as a name-keyed list of ElementProperties sets, where property 1700 of
 * each set holds the font name. keyOf reports that name to the NamedObjectList base, and findFont
 * looks an entry up by name through the base's indexOfName. reset builds six fixed font
 * definitions as FrameProperties sets with the same property ids and adds only those whose name
 * findFont does not already find. Callers resolve a font id to its set or its name with
 * getElementProperties and getFontName, and getFontNames lists every stored name in sorted order.
 */
package com.lanrobex.sdk.word.demo.office.word.document2;

import com.lanrobex.sdk.word.demo.office.util.NamedObjectList;
import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.FontSignatureProperty;
import com.lanrobex.sdk.word.demo.office.word.props.FrameProperties;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.PanoseProperty;
import com.lanrobex.sdk.word.demo.office.word.props.StringProperty;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

public class FontTable extends NamedObjectList
{
	/**
	 * Name that getFontName returns when no set exists for the requested id.
	 */
	private static final String DEFAULT_FONT = "Verdana";

	private static final int[] CALIBRI_SIG_USB =
	{ 0xA00002EF, 0x4000207B, 0x00000000, 0x00000000 };

	private static final int[] CALIBRI_SIG_CSB =
	{ 0x0000009F, 0x00000000 };

	/**
	 * Each signature pairs a four-int USB array with a two-int CSB array, and reset attaches it to
	 * the matching font as property 1705.
	 */
	private static final FontSignatureProperty.FontSignatureData CALIBRI_SIGNATURE = new FontSignatureProperty.FontSignatureData(
			CALIBRI_SIG_USB, CALIBRI_SIG_CSB);

	private static final int[] ARIAL_SIG_USB =
	{ 0x20002A87, 0x80000000, 0x00000008, 0x00000000 };

	private static final int[] ARIAL_SIG_CSB =
	{ 0x000001FF, 0x00000000 };

	private static final FontSignatureProperty.FontSignatureData ARIAL_SIGNATURE = new FontSignatureProperty.FontSignatureData(
			ARIAL_SIG_USB, ARIAL_SIG_CSB);

	private static final int[] TIMES_SIG_USB =
	{ 0x20002A87, 0x80000000, 0x00000008, 0x00000000 };

	private static final int[] TIMES_SIG_CSB =
	{ 0x000001FF, 0x00000000 };

	private static final FontSignatureProperty.FontSignatureData TIMES_SIGNATURE = new FontSignatureProperty.FontSignatureData(
			TIMES_SIG_USB, TIMES_SIG_CSB);

	private static final int[] TAHOMA_SIG_USB =
	{ 0x61002A87, 0x80000000, 0x00000008, 0x00000000 };

	private static final int[] TAHOMA_SIG_CSB =
	{ 0x000001FF, 0x00000000 };

	private static final FontSignatureProperty.FontSignatureData TAHOMA_SIGNATURE = new FontSignatureProperty.FontSignatureData(
			TAHOMA_SIG_USB, TAHOMA_SIG_CSB);

	private static final int[] VERDANA_SIG_USB =
	{ 0xA10006FF, 0x4000205B, 0x00000010, 0x00000000 };

	private static final int[] VERDANA_SIG_CSB =
	{ 0x0000019F, 0x00000000 };

	private static final FontSignatureProperty.FontSignatureData VERDANA_SIGNATURE = new FontSignatureProperty.FontSignatureData(
			VERDANA_SIG_USB, VERDANA_SIG_CSB);

	private static final int[] COURIER_SIG_USB =
	{ 0xE0002AFF, 0xC0007843, 0x00000009, 0x00000000 };

	private static final int[] COURIER_SIG_CSB =
	{ 0x000001FF, 0x00000000 };

	private static final FontSignatureProperty.FontSignatureData COURIER_SIGNATURE = new FontSignatureProperty.FontSignatureData(
			COURIER_SIG_USB, COURIER_SIG_CSB);

	/**
	 * Orders font names with String.compareTo, so the order is case-sensitive and uppercase
	 * letters sort before lowercase: "Tahoma" comes before "arial".
	 */
	private class FontNameComparator implements Comparator
	{
		@Override
		public int compare(Object o1, Object o2)
		{
			// This raw Comparator entry point casts both arguments to String, so any other element
			// type throws ClassCastException.
			return compare((String) o1, (String) o2);
		}

		public int compare(String s1, String s2)
		{
			return s1.compareTo(s2);
		}

		/**
		 * Any two FontNameComparator instances count as equal, because the comparison uses no
		 * state of its own.
		 */
		@Override
		public boolean equals(Object other)
		{
			boolean flag;

			if (other == null)
			{
				flag = false;
			}

			else if (other instanceof FontNameComparator)
			{
				flag = true;
			}

			else
			{
				flag = false;
			}
			return flag;
		}
	}

	public FontTable()
	{
	}

	/**
	 * Passes the source table and the used flags unchanged to the base constructor, which decides
	 * which entries are carried over.
	 */
	public FontTable(FontTable source, boolean[] used)
	{
		super(source, used);
	}

	// Adds the built-in fonts that are not yet in the table
	public void reset()
	{
		// One variable serves every font, but each block assigns a fresh FrameProperties before
		// filling it, so no set is shared between two fonts.
		FrameProperties set = null;
		// A result of -1 is treated as "not present"; an entry already stored under this name is
		// left as it is.
		if (findFont("Calibri") == -1)
		{
			set = new FrameProperties();

			// Property 1700 carries the name that nameOf, getFontName and getFontNames read back,
			// so it must be a StringProperty.
			set.putProperty(1700, new StringProperty(
					"Calibri"));
			set.putProperty(1701, BooleanProperty.TRUE);
			set.putProperty(1702, IntProperty.of(2));
			set.putProperty(1707, IntProperty.of(2));
			set.putProperty(1703, IntProperty.of(0));
			byte[] pan =
			{ 0x02, 0x0F, 0x05, 0x02, 0x02, 0x02, 0x04, 0x03, 0x02, 0x04 };
			set.putProperty(1704, new PanoseProperty(pan));
			set.putProperty(1705,
					new FontSignatureProperty(CALIBRI_SIGNATURE));

			addElementProperties(set);
		}

		if (findFont("Arial") == -1)
		{
			set = new FrameProperties();
			set.putProperty(1700, new StringProperty("Arial"));
			set.putProperty(1701, BooleanProperty.TRUE);
			set.putProperty(1702, IntProperty.of(2));
			set.putProperty(1707, IntProperty.of(2));
			set.putProperty(1703, IntProperty.of(0));
			byte[] pan =
			{ 0x02, 0x0b, 0x06, 0x04, 0x02, 0x02, 0x02, 0x02, 0x02, 0x04 };
			set.putProperty(1704, new PanoseProperty(pan));
			set.putProperty(1705, new FontSignatureProperty(
					ARIAL_SIGNATURE));
			addElementProperties(set);
		}

		if (findFont("Times New Roman") == -1)
		{
			set = new FrameProperties();
			set.putProperty(1700, new StringProperty(
					"Times New Roman"));
			set.putProperty(1701, BooleanProperty.TRUE);
			set.putProperty(1702, IntProperty.of(1));
			set.putProperty(1707, IntProperty.of(2));
			set.putProperty(1703, IntProperty.of(0));
			byte[] pan =
			{ 0x02, 0x02, 0x06, 0x03, 0x05, 0x04, 0x05, 0x02, 0x03, 0x04 };
			set.putProperty(1704, new PanoseProperty(pan));
			set.putProperty(1705,
					new FontSignatureProperty(TIMES_SIGNATURE));
			addElementProperties(set);
		}

		if (findFont("Tahoma") == -1)
		{
			set = new FrameProperties();
			set.putProperty(1700, new StringProperty("Tahoma"));
			set.putProperty(1701, BooleanProperty.TRUE);
			set.putProperty(1702, IntProperty.of(1));
			set.putProperty(1707, IntProperty.of(2));
			set.putProperty(1703, IntProperty.of(0));
			byte[] pan =
			{ 0x02, 0x0b, 0x06, 0x04, 0x03, 0x05, 0x04, 0x04, 0x02, 0x04 };
			set.putProperty(1704, new PanoseProperty(pan));
			set.putProperty(1705,
					new FontSignatureProperty(TAHOMA_SIGNATURE));
			addElementProperties(set);
		}

		if (this.findFont("Verdana") == -1)
		{
			set = new FrameProperties();
			set.putProperty(1700, new StringProperty("Verdana"));
			set.putProperty(1701, BooleanProperty.TRUE);
			set.putProperty(1702, IntProperty.of(1));
			set.putProperty(1707, IntProperty.of(2));
			set.putProperty(1703, IntProperty.of(0));

			byte[] pan =
			{ 0x02, 0x0b, 0x06, 0x04, 0x03, 0x05, 0x04, 0x04, 0x02, 0x04 };

			set.putProperty(1704, new PanoseProperty(pan));
			set.putProperty(1705,
					new FontSignatureProperty(VERDANA_SIGNATURE));
			this.addElementProperties(set);
		}

		if (this.findFont("Courier New") == -1)
		{
			set = new FrameProperties();
			set.putProperty(1700, new StringProperty(
					"Courier New"));
			set.putProperty(1701, BooleanProperty.TRUE);
			set.putProperty(1702, IntProperty.of(3));
			set.putProperty(1707, IntProperty.of(1));
			set.putProperty(1703, IntProperty.of(0));
			byte[] pan =
			{ 0x02, 0x07, 0x03, 0x09, 0x02, 0x02, 0x05, 0x02, 0x04, 0x04 };
			set.putProperty(1704, new PanoseProperty(pan));
			set.putProperty(1705,
					new FontSignatureProperty(COURIER_SIGNATURE));
			this.addElementProperties(set);
		}
	}

	/**
	 * Returns the index that the base list's indexOfOrAdd gives for the set; reset calls this once
	 * for each missing built-in font.
	 */
	public int addElementProperties(ElementProperties set)
	{
		return indexOfOrAdd(set);
	}

	/**
	 * Fills an array sized to the current entry count with each set's property-1700 name in list
	 * order, then sorts it. A set without that property leaves sp null, and the getValue call then
	 * throws NullPointerException. An empty table gives an empty array.
	 */
	public String[] getFontNames()
	{
		String[] names = new String[objects.size()];
		Iterator iterator = objects.iterator();
		int i = 0;
		while (iterator.hasNext())
		{
			ElementProperties set = (ElementProperties) iterator.next();
			StringProperty sp = (StringProperty) set
					.getProperty(1700);
			names[i] = sp.getValue();
			i++;
		}
		this.sortNames(names);
		return names;
	}

	/**
	 * Plain cast of the base list's object at that id, with no default substituted, unlike
	 * getFontName.
	 */
	public ElementProperties getElementProperties(int charFontId)
	{
		return (ElementProperties) getObject(charFontId);
	}

	public int findFont(String name)
	{
		return indexOfName(name);
	}

	/**
	 * Starts from DEFAULT_FONT and replaces it only when getObject returns a set, so an id with no
	 * set yields "Verdana". A set that lacks property 1700 raises AssertionError instead of
	 * falling back to the default.
	 */
	public String getFontName(int fontId)
	{
		String name = DEFAULT_FONT;
		ElementProperties set = (ElementProperties) getObject(fontId);
		if (set != null)
		{
			StringProperty nameProp = (StringProperty) set
					.getProperty(1700);
			if (nameProp == null)
				throw new AssertionError();
			name = nameProp.getValue();
		}
		return name;
	}

	/**
	 * keyOf depends on this, so every stored set must carry a name in property 1700; a missing
	 * name raises AssertionError rather than producing a null key.
	 */
	protected String nameOf(ElementProperties set)
	{
		StringProperty sp = (StringProperty) set
				.getProperty(1700);
		if (sp != null)
		{
			return sp.getValue();
		}
		else
		{
			throw new AssertionError();
		}
	}

	@Override
	protected String keyOf(Serializable element)
	{
		return nameOf((ElementProperties) element);
	}

	/**
	 * Sorts in place using the case-sensitive order of FontNameComparator.
	 */
	private void sortNames(String[] names)
	{
		Arrays.sort(names, new FontNameComparator());
	}
}
