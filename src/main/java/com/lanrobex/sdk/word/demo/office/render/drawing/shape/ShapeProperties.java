/*
 * Holds per-shape drawing state: the shape, its visibility and draw order, and the theme whose
 * paragraph format styles can be filled in from another array.
 */
package com.lanrobex.sdk.word.demo.office.render.drawing.shape;

import android.graphics.drawable.shapes.Shape;

import com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape.text.ParagraphProperties;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;

public class ShapeProperties{

	protected Shape shape;
	protected boolean visible;
	private int drawOrder;
	protected ThemeStore theme;

	public void reset(){
		
	}

	public int getDrawOrder() {
		return drawOrder;
	}

	public Shape getShape() {
		return shape;
	}

	public ThemeStore getTheme() {
		return theme;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisibilityAndOrder(boolean visible, int drawOrder) {
		this.visible = visible;
		this.drawOrder = drawOrder;
	}

	/**
	 * Returns the shape being replaced, which is null if none was set.
	 */
	public Shape replaceShape(Shape newShape) {
		Shape prev = shape;
		shape = newShape;
		return prev;
	}
	
	/**
	 * Fills gaps in the theme's format styles: each null slot takes the entry at the same index of
	 * prop, and if the theme has no array at all, prop is installed as it is. setTheme must have
	 * been called first, and prop must be at least as long as the theme's array.
	 */
	public void mergeThemeProperties(ParagraphProperties[] prop){
		ParagraphProperties[] props = theme.getFormatStyles();
		if(props != null){
			for(int i = 0; i < props.length;i++){
				if(props[i]== null){
					props[i] = prop[i];
				}
			}
			theme.setFormatStyles(props);
		}else{
			theme.setFormatStyles(prop);
		}
	}

	public void setTheme(ThemeStore theme) {
		this.theme = theme;
	}
}
