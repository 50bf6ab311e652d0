package com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape;

/**
 * Listeners of a drawing's graphic element.
 */
public interface BreakHandler
{
	/**
	 * Told the relationship id of the picture that the graphic shows.
	 */
	public interface ShapeListener
	{
		void setName(String name);
	}
}
