/*
 * Parses a picture element as a sequence of nvPicPr, blipFill and spPr children. Only blipFill
 * gets a handler, a BlipFillParser that feeds the given FillChoiceDescriptor.
 */
package com.lanrobex.sdk.word.demo.office.drawing.shape;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.shape.FillChoiceDescriptor;

/**
 * class for parsing picture element
 * 
 */

public class PicParser extends SequenceElement
	{
	public PicParser(FillChoiceDescriptor pictureBuilder)
		{
		super(-1002, "pic");
		descriptors = new ChildDescriptor[] {
				new ElementDescriptor("nvPicPr", null, true),
				new ElementDescriptor("blipFill",
						new BlipFillParser(pictureBuilder), true),
				new ElementDescriptor("spPr", null, true), };
		}
	}
