/*
 * Handles an sdt element, whose only described child is sdtContent. Parsing of that child goes to
 * an SdtContentHandler built with the same document handler.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;

public class SdtHandler extends SequenceElement {
	
	public SdtHandler(DocumentHandler document) {
		super("sdt");
		
		ChildDescriptor[] cds = {
				new ElementDescriptor("sdtContent", new SdtContentHandler(document))
		};
		
		descriptors = cds;
	}
	
}
