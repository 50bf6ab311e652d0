package com.lanrobex.sdk.word.demo.office.drawing.shape;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.TaggedSequenceElement;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.PictureBuilder;

/**
 * class for parsing picture element
 * 
 */

public class PicParser extends TaggedSequenceElement
	{
	public PicParser(PictureBuilder pictureBuilder)
		{
		super(-1002, "pic");
		// Children are matched as nvPicPr, blipFill, spPr. Only blipFill has a parser, so picture
		// data reaches pictureBuilder through BlipFillParser alone.
		descriptors = new ChildDescriptor[] {
				new NamedChildDescriptor("nvPicPr", null, true),
				new NamedChildDescriptor("blipFill",
						new BlipFillParser(pictureBuilder), true),
				new NamedChildDescriptor("spPr", null, true), };
		}
	}
