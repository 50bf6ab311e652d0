/*
 * Exercises property maps through their public calls. A key set to Property.EMPTY reads back as
 * unset. copyListed takes over only those listed keys the map lacks. copy gives a separate map
 * whose entries are the same value objects.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Property maps: unset values, taking values over from another map, and copies. */
@RunWith(RobolectricTestRunner.class)
public class CoreModelPropertiesTest {
	@Test
	public void emptyReadsAsUnsetAndCopyListedKeepsOwnValues() {
		ParagraphDefaults own = new ParagraphDefaults();
		own.setProperty(ParagraphDefaults.PARA_PROP_205, IntProperty.valueOf(120));
		own.setProperty(ParagraphDefaults.PARA_PROP_206, Property.EMPTY);
		// Storing EMPTY counts as unset: getProperty gives null and getInt falls back to the
		// caller's default, 7.
		assertNull(own.getProperty(ParagraphDefaults.PARA_PROP_206));
		assertEquals(7, own.getInt(ParagraphDefaults.PARA_PROP_206, 7));
		assertEquals("x", new FieldCodes().getString(FieldCodes.FIELD_700_PUBLIC, "x"));

		PropertyMap style = new PropertyMap();
		style.setProperty(ParagraphDefaults.PARA_PROP_205, IntProperty.valueOf(480));
		style.setProperty(ParagraphDefaults.PARA_PROP_202, IntProperty.valueOf(720));
		// PARA_PROP_205 is already held (120), so the style's 480 is ignored; PARA_PROP_202 is
		// missing here and comes over as 720; PARA_PROP_201 is listed but unset in the style, so
		// it stays unset.
		own.copyListed(style, new int[] { ParagraphDefaults.PARA_PROP_205, ParagraphDefaults.PARA_PROP_202,
				ParagraphDefaults.PARA_PROP_201 });
		assertEquals(120, own.getInt(ParagraphDefaults.PARA_PROP_205, -1));
		assertEquals(720, own.getInt(ParagraphDefaults.PARA_PROP_202, -1));
		assertNull(own.getProperty(ParagraphDefaults.PARA_PROP_201));
		assertEquals(240, ParagraphDefaults.DEFAULT.getInt(ParagraphDefaults.PARA_PROP_206, -1));
	}

	@Test
	public void copyIsIndependentAndSharesValues() {
		CharacterDefaults run = new CharacterDefaults();
		StringProperty name = new StringProperty("Arial");
		run.setProperty(CharacterDefaults.CHAR_STYLE_ID, name);
		CharacterDefaults copy = (CharacterDefaults) run.copy();
		copy.setProperty(CharacterDefaults.CHAR_BOLD, BooleanProperty.TRUE);
		// Setting a key on the copy does not reach the original.
		assertNull(run.getProperty(CharacterDefaults.CHAR_BOLD));
		// The copy holds the same StringProperty instance, not a duplicate.
		assertSame(name, copy.getProperty(CharacterDefaults.CHAR_STYLE_ID));
		assertEquals("Arial", copy.getString(CharacterDefaults.CHAR_STYLE_ID, null));
	}
}
