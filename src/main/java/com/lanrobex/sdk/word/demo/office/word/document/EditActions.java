package com.lanrobex.sdk.word.demo.office.word.document;

import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.FieldCodes;

/**
 * The apply methods each take a single ElementProperties bundle. setIndent and setAlignment take
 * raw ints whose ranges are not fixed here.
 */
public interface EditActions {
	void insertElement(ElementProperties properties);

	void deleteSelection();

	void setIndent(int indent);

	void undo();

	void redo();

	void cut();

	void copy();

	void paste();

	void selectAll();

	void flush();

	void applyParagraphProps(ElementProperties properties);

	void applyCharProps(ElementProperties properties);

	void applyStyleProps(ElementProperties properties);

	void applyListProps(ElementProperties properties);

	void applyFrameProps(ElementProperties properties);

	void applyBorderProps(ElementProperties properties);

	void applyShadowProps(ElementProperties properties);

	void setAlignment(int alignment);

	void setFieldCodes(FieldCodes codes);

	void clearFormatting();

	void insertText(CharSequence text);
}
