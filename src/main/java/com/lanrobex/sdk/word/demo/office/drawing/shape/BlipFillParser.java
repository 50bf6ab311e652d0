/*
 * Sets up the child layout of a blipFill element. A blip child is handed to a RunGlobals built
 * from the given fill descriptor, and a srcRect child is listed with no handler. Last comes a
 * choice between tile and stretch.
 */
package com.lanrobex.sdk.word.demo.office.drawing.shape;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.ChoiceDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.shape.FillChoiceDescriptor;

import java.util.HashMap;

/**
 * Parses shape fill using images.
 */
public class BlipFillParser extends SequenceElement {
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public BlipFillParser(FillChoiceDescriptor descriptor) {
		super(-1002, "blipFill");

		// Raw map keyed by child element name; both choice entries hold null, so no handler object
		// is registered for tile or stretch here.
		HashMap fillChoices = new HashMap();
		fillChoices.put("tile", null);
		fillChoices.put("stretch", null);

		ChoiceDescriptor fillDescriptors = new ChoiceDescriptor(
				-1000, fillChoices);

		descriptors = new ChildDescriptor[] {

		new ElementDescriptor("blip", new RunGlobals(descriptor)),
				new ElementDescriptor("srcRect", null),
				fillDescriptors

		};
	}
}
