/*
 * Reads a graphic element down to its picture and reports the picture's relationship id. The
 * graphic handler descends through graphicData into pic, and the PicParser there reports the id to
 * a PictureListener. That listener keeps the id and passes it on to the ShapeListener.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape;

import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.drawing.shape.PicParser;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildElementDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.shape.FillChoiceDescriptor;

/**
 * Reads a:graphic / a:graphicData / pic:pic and tells the listener the picture's relationship id.
 */
public class GraphicHandler extends SequenceElement
{
	protected static class PictureListener extends FillChoiceDescriptor
	{
		BreakHandler.ShapeListener listener;

		PictureListener(BreakHandler.ShapeListener listener)
		{
			this.listener = listener;
		}

		@Override
		public void setImageId(String imageId)
		{
			// The superclass keeps the id in its own field, and the same string then goes to the
			// listener as its name.
			super.setImageId(imageId);
			listener.setName(imageId);
		}
	}

	public GraphicHandler(BreakHandler.ShapeListener listener)
	{
		super(-1000, "graphic");
		descriptors = new ChildDescriptor[] {
				new ElementDescriptor("graphicData",
						new ChildElementDescriptor("pic", new PicParser(new PictureListener(listener)))), };
	}
}
