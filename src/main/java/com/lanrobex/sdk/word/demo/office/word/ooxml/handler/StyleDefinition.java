/*
 * Holds one parsed style definition: its id, type, basedOn and next-style names, priority,
 * optional spacing and a style object that collects its properties. The constructor picks that
 * object from the type string.
 */
package com.lanrobex.sdk.word.demo.office.word.ooxml.handler;

import com.lanrobex.sdk.word.demo.office.word.model.style.CharacterStyle;
import com.lanrobex.sdk.word.demo.office.word.model.style.ListStyle;
import com.lanrobex.sdk.word.demo.office.word.model.style.ParagraphStyle;
import com.lanrobex.sdk.word.demo.office.word.model.style.StyleBase;
import com.lanrobex.sdk.word.demo.office.word.model.style.TableStyle;

public class StyleDefinition {

	/**
	 * Stores spacing after and before; only code in this package can build one, which setSpacing
	 * does.
	 */
	public static class Spacing {
		
		int after;
		int before;
		
		protected Spacing(int _after, int _before) {
			after = _after;
			before = _before;
		}
		
	}	
	
	public String basedOn;
	
	public String nextStyle;
	
	public String styleId;
	
	public String styleType;
	
	public Spacing spacing;
	
	public int priority;
	
	public StyleBase propertyHandler;
	
	/**
	 * Four type strings each select a property handler; any other type leaves propertyHandler
	 * null, and a null type throws NullPointerException. The type is not stored in styleType, and
	 * only styleId is set here.
	 */
	public StyleDefinition(String _type, String _styleId) {
		if (_type.compareTo("paragraph") == 0) { propertyHandler = new CharacterStyle(); }
		else if (_type.compareTo("character") == 0) { propertyHandler = new ParagraphStyle(); }
		else if (_type.compareTo("table") == 0) { propertyHandler = new TableStyle(); }
		else if (_type.compareTo("numbering") == 0) { propertyHandler = new ListStyle(); }
		styleId = _styleId;
	}

	public void setSpacing(int _after, int _before) {
		spacing = new Spacing(_after, _before);
	}

}
