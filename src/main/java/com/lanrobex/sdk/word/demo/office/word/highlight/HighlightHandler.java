/*
 * Maps the val attribute of a highlight element to one of sixteen HighlightProperty constants and
 * passes it to a HighlightConsumer. The name-to-constant map is static, built by the first
 * constructor call and shared by later instances; resetCache drops it so the next construction
 * rebuilds it.
 */
package com.lanrobex.sdk.word.demo.office.word.highlight;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.props.HighlightProperty;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

public class HighlightHandler extends ElementHandler {
	private static HashMap<String, HighlightProperty> colorMap;

	public static final void resetCache() {
		colorMap = null;
	}
	
	public HighlightHandler(String nameSpace, HighlightConsumer consumer) {
		super(nameSpace);
		// Only an assertion guards the consumer; the weak reference is stored either way.
		assert(consumer != null);
		consumerRef = new WeakReference<HighlightConsumer>(consumer);
		
		if(colorMap == null) {
			colorMap = new HashMap<String, HighlightProperty>();
			colorMap.put("black", HighlightProperty.BLACK);
			colorMap.put("blue", HighlightProperty.BLUE);
			colorMap.put("cyan", HighlightProperty.CYAN);
			colorMap.put("darkBlue", HighlightProperty.DARK_BLUE);
			colorMap.put("darkCyan", HighlightProperty.DARK_CYAN);
			colorMap.put("darkGray", HighlightProperty.DARK_GRAY);
			colorMap.put("darkGreen", HighlightProperty.DARK_GREEN);
			colorMap.put("darkMagenta", HighlightProperty.DARK_MAGENTA);
			colorMap.put("darkRed", HighlightProperty.DARK_RED);
			colorMap.put("darkYellow", HighlightProperty.DARK_YELLOW);
			colorMap.put("green", HighlightProperty.GREEN);
			colorMap.put("lightGray", HighlightProperty.LIGHT_GRAY);
			colorMap.put("magenta", HighlightProperty.MAGENTA);
			colorMap.put("red", HighlightProperty.RED);
			colorMap.put("white", HighlightProperty.WHITE);
			colorMap.put("yellow", HighlightProperty.YELLOW);
		}
	}
	
	@Override
	public void startElement(String uri, Attributes attrs,
			OOXMLParser parser) throws OOXMLException {
		super.startElement(uri, attrs, parser);
		if(consumerRef != null) {
			String val = getAttribute(attrs, "val", parser);
			if(val != null) {
				HighlightProperty hp = colorMap.get(val);
				// Any name not in the map, for example "pink", is reported as
				// HighlightProperty.NONE; a missing val reports nothing.
				if(hp != null) {
					consumerRef.get().setHighlight(hp);
				}
				else {
					consumerRef.get().setHighlight(HighlightProperty.NONE);
				}
			}
		}
	}


	/**
	 * Weak, so the handler does not keep its consumer alive.
	 */
	protected WeakReference<HighlightConsumer> consumerRef;
	
	public interface HighlightConsumer {
		public void setHighlight(HighlightProperty val);        
    }

}
