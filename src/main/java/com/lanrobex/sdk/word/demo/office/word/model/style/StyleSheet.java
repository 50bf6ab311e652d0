/*
 * Keeps a document's styles in a list keyed by each style's getName, and for each style type 0 to
 * 3 remembers the last dirty style added or read, with its index. addStyle and readExternal both
 * go through registerStyle, so these type slots reflect only styles that passed through those two
 * paths. getParagraphProperty and getRunProperty resolve a property by following base-style links
 * through the list. Document-wide paragraph and span defaults sit beside the list.
 * initDefaultProperties fills them when they are missing, and they are serialized after the list.
 */
package com.lanrobex.sdk.word.demo.office.word.model.style;

import com.lanrobex.sdk.word.demo.office.util.NamedObjectList;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.FontInfo;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.Property;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

/**
 * 样式表
 */
public class StyleSheet extends NamedObjectList{

	public final static String PLAIN_TEXT = "Plain Text";
	public final static String PLAIN_TEXT_CHAR = "Plain Text Char";
	public final static String HEADING = "heading";
	public final static String HEADING_1 = "heading 1";
	public final static String HEADING_1_CHAR = "Heading 1 Char";
	public final static String HYPERLINK = "Hyperlink";

	/**
	 * Index and style of the last dirty type-0 style registered, -1 and null until then. The three
	 * pairs below follow the same pattern for types 1, 2 and 3.
	 */
	private int paragraphStyleIndex = -1;
	private CharacterStyle paragraphStyle;

	private int characterStyleIndex = -1;
	private ParagraphStyle characterStyle;

	private int tableStyleIndex = -1;
	private TableStyle tableStyle;

	private int listStyleIndex = -1;
	private ListStyle listStyle;

	/**
	 * 文档默认段落属性
	 */
	ElementProperties defaultParagraphProperties;
	/**
	 * 文档默认Span属性
	 */
	ElementProperties defaultSpanProperties;

	public StyleSheet() {
	}

	public StyleSheet(StyleSheet source, boolean[] changed) {
		super(source, changed);
	}

	/**
	 * Returns whatever index indexOfOrAdd gives, then records the style in its type slot if it is
	 * dirty.
	 */
	public int addStyle(StyleBase style) {
		int result = indexOfOrAdd(style);
		registerStyle(style, result);
		return result;
	}

	/**
	 * Styles that are not dirty leave the slots untouched, and a later dirty style of the same
	 * type replaces the earlier one. getType must match the class of the slot field, as
	 * TableStyle.getType returns 2 for the table slot; otherwise the cast throws
	 * ClassCastException.
	 */
	private void registerStyle(StyleBase style, int index) {
		if (style.isDirty()) {
			switch (style.getType()) {
			case 0:
				paragraphStyle = (CharacterStyle) style;
				paragraphStyleIndex = index;
				break;
			case 1:
				characterStyle = (ParagraphStyle) style;
				characterStyleIndex = index;
				break;
			case 2:
				tableStyle = (TableStyle) style;
				tableStyleIndex = index;
				break;
			case 3:
				listStyle = (ListStyle) style;
				listStyleIndex = index;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Makes sure the built-in default styles and the hyperlink style are present.
	 */
	public void applyBuiltinStyles(DocumentContext dc) {
		// The returned indexes are not used.
		DefaultStyles.getDefaultParagraphFontIndex(dc);
		DefaultStyles.getNormalIndex(dc);
		DefaultStyles.getNormalTableIndex(dc);
		DefaultStyles.getNoListIndex(dc);
		DefaultStyles.getOrAddStyle(HYPERLINK, dc); // 确保超链接样式存在
	}

	public ListStyle getListStyle() {
		return listStyle;
	}

	public int getListStyleIndex() {
		return listStyleIndex;
	}

	public ElementProperties getDefaultParagraphProperties() {
		return defaultParagraphProperties;
	}

	public CharacterStyle getParagraphStyle() {
		return paragraphStyle;
	}

	public int getParagraphStyleIndex() {
		return paragraphStyleIndex;
	}

	public ElementProperties getDefaultSpanProperties() {
		return defaultSpanProperties;
	}

	public ParagraphStyle getCharacterStyle() {
		return characterStyle;
	}

	public int getCharacterStyleIndex() {
		return characterStyleIndex;
	}

	public TableStyle getTableStyle() {
		return tableStyle;
	}

	public int getTableStyleIndex() {
		return tableStyleIndex;
	}

	/**
	 * Get the index of hyperlink style ("Hyperlink").
	 */
	public int getHyperlinkStyleIndex() {
		// The result equals indexOfStyle(HYPERLINK) in every case.
		int index = indexOfStyle(HYPERLINK);
		if (index != -1) {
			return index;
		}
		return -1;
	}

	@Override
	protected String keyOf(Serializable obj) {
		return getStyleName((StyleBase) obj);
	}

	protected String getStyleName(StyleBase style) {
		return style.getName();
	}

	/**
	 * Returns null when the index holds no style and also when the style there is not a
	 * CharacterStyle.
	 */
	public ElementProperties getParagraphStyleProperties(int index) {
		ElementProperties result = null;
		StyleBase style = (StyleBase) getObject(index);
		if (style != null) {
			if (style instanceof CharacterStyle) {
				CharacterStyle paragraphStyle = (CharacterStyle) style;
				result = paragraphStyle.getProperties2();
			}
		}
		return result;
	}

	/**
	 * Returns null when the index holds no style and also when the style there is not a
	 * ParagraphStyle.
	 */
	public ElementProperties getCharacterStyleProperties(int index) {
		ElementProperties result = null;
		StyleBase style = (StyleBase) getObject(index);
		if (style != null) {
			if (style instanceof ParagraphStyle) {
				ParagraphStyle characterStyle = (ParagraphStyle) style;
				result = characterStyle.getProperties();
			}
		}
		return result;
	}

	public StyleBase getStyle(int index) {
		return (StyleBase) getObject(index);
	}

	/**
	 * The paragraph property id of the paragraph style, else of the styles it is based on
	 * (StyleBase.getIndex); null when none of them sets it. The walk stops after as many steps as
	 * there are styles, so a loop of based-on links ends.
	 */
	public Property getParagraphProperty(StyleBase style, int id) {
		// Only CharacterStyle entries contribute, through getProperties2; any other style is
		// passed over and the walk moves on to getStyle(style.getIndex()). The counter runs from
		// getStyleCount down to 0, so at most count + 1 styles are visited, for example 4 when
		// there are 3 styles.
		for (int steps = getStyleCount(); style != null && steps >= 0; steps--) {
			if (style instanceof CharacterStyle) {
				ElementProperties props = ((CharacterStyle) style).getProperties2();
				Property result = (props != null) ? props.getProperty(id) : null;
				if (result != null)
					return result;
			}
			style = getStyle(style.getIndex());
		}
		return null;
	}

	/**
	 * The run property id of the style (character or paragraph style), else of the styles it is
	 * based on; null when none of them sets it.
	 */
	public Property getRunProperty(StyleBase style, int id) {
		// Same walk as getParagraphProperty, but it reads getProperties of ParagraphStyle entries,
		// so the nearest style in the chain that sets id wins over its bases.
		for (int steps = getStyleCount(); style != null && steps >= 0; steps--) {
			if (style instanceof ParagraphStyle) {
				ElementProperties props = ((ParagraphStyle) style).getProperties();
				Property result = (props != null) ? props.getProperty(id) : null;
				if (result != null)
					return result;
			}
			style = getStyle(style.getIndex());
		}
		return null;
	}

	public int indexOfStyle(String name) {
		return indexOfName(name);
	}

	/**
	 * Links the style at index to the style at baseIndex (StyleBase.setBaseStyleIndex).
	 */
	public void setBaseStyleIndex(int index, int baseIndex) {
		// If getStyle returns null for index, this call throws NullPointerException.
		getStyle(index).setBaseStyleIndex(baseIndex);
	}

	public int getStyleCount() {
		return getSize();
	}

	public void initDefaultProperties(DocumentContext dc) {
		// Each default set is built only when it is absent, so values already stored by the
		// setters or by readExternal are kept.
		if (defaultParagraphProperties == null) {
			ParagraphDefaults prop = new ParagraphDefaults();
			prop.setProperty(204, IntProperty.valueOf(200));
			prop.setProperty(206, IntProperty.valueOf(276));
			prop.setProperty(205, IntProperty.valueOf(0));
			defaultParagraphProperties = prop;
		}
		if (defaultSpanProperties == null) {
			CharacterDefaults prop = new CharacterDefaults();
			prop.setProperty(107, IntProperty.valueOf(22));
			// All three font entries below share this one font index.
			int fontNameIndex = dc.findFont("Calibri");
			prop.setProperty(100, new FontInfo(fontNameIndex, 7));
			prop.setProperty(102, new FontInfo(fontNameIndex, 7));
			prop.setProperty(103, new FontInfo(fontNameIndex, 7));
			defaultSpanProperties = prop;
		}
	}

	/**
	 * 样式表更新
	 */
	public void onStyleUpdated(int oldIndex, int newIndex) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// The list is read first. Then every non-null style is registered again at its position,
		// because the type slots are not written to the stream and must be rebuilt from the loaded
		// list.
		super.readExternal(in);
		int i = 0;
		int size = objects.size();
		for (; i < size; i++) {
			StyleBase style = (StyleBase) objects.get(i);
			if (style != null) {
				registerStyle(style, i);
			}
		}
		// The two defaults are read in the order writeExternal writes them, so the two methods
		// must change together.
		defaultParagraphProperties = (ElementProperties) in.readObject();
		defaultSpanProperties = (ElementProperties) in.readObject();
	}

	public void setDefaultParagraphProperties(ElementProperties defaultParagraphProperties) {
		this.defaultParagraphProperties = defaultParagraphProperties;
	}

	public void setDefaultSpanProperties(ElementProperties defaultSpanProperties) {
		this.defaultSpanProperties = defaultSpanProperties;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeObject(defaultParagraphProperties);
		out.writeObject(defaultSpanProperties);
	}

}
