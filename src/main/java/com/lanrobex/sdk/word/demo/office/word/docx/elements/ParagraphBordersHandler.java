/*
 * Parses a pBdr element by registering one BorderHandler for each of its six edge tags (top, left,
 * bottom, right, between, bar). All six share the same border observer and theme store, so every
 * edge reports to one place.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;

/**
 * Paragraph borders handler.
 * 
 * pBdr
 *   top
 *   left
 *   bottom
 *   right
 *   between
 *   bar
 */
public class ParagraphBordersHandler extends SequenceElement {
		
	public ParagraphBordersHandler(BorderHandler.BorderObserver borderObserver,
			ThemeStore themeColors) {
		super("pBdr");
		
		// Each child tag gets its own BorderHandler instance, built eagerly in the constructor, so
		// the descriptor table is complete before any pBdr element is parsed.
		descriptors = new ChildDescriptor[] {
				new ElementDescriptor("top", new BorderHandler(borderObserver, themeColors)),
				new ElementDescriptor("left", new BorderHandler(borderObserver, themeColors)),
				new ElementDescriptor("bottom", new BorderHandler(borderObserver, themeColors)),
				new ElementDescriptor("right", new BorderHandler(borderObserver, themeColors)),
				new ElementDescriptor("between", new BorderHandler(borderObserver, themeColors)),
				new ElementDescriptor("bar", new BorderHandler(borderObserver, themeColors)),
		};
	}
	
}
