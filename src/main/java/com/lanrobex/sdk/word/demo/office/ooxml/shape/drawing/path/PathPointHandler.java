/*
 * Base for path segments given as pt children: each pt is parsed by StringOffsetParser, which
 * passes its x and y strings to the subclass's setStringPoint, and the subclass turns them into a
 * segment on the shared PathDescriptor.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.path;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.shape.PathDescriptor;
import com.lanrobex.sdk.word.demo.office.drawing.shape.StringOffsetParser;

public abstract class PathPointHandler extends SequenceElement implements StringOffsetParser.StringPointConsumer {
	protected PathDescriptor pathDescriptor;
	public PathPointHandler(PathDescriptor pathDescriptor) {
		super(null);
		this.pathDescriptor = pathDescriptor;
		descriptors = new ChildDescriptor[1];
		descriptors[0] = new ChildDescriptor(-1000, "pt", new StringOffsetParser(this));
	}

}
