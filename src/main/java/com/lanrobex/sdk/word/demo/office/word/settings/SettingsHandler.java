/*
 * Copies the settings element through the document's saver and reads its clrSchemeMapping child
 * into a ThemeStore color map. startElement makes the DocumentHandler the parser's saver and
 * writes the start tag. startChildElement translates color mapping attributes and then skips each
 * child. endElement detaches the saver, writes the end tag and records the written span on the
 * document as a TypedValue. All three callbacks reach the DocumentHandler through the same weak
 * reference.
 */
package com.lanrobex.sdk.word.demo.office.word.settings;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;
import com.lanrobex.sdk.word.demo.office.word.props.TypedValue;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.FieldIds;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SettingsHandler extends ElementHandler
{
	/**
	 * Reached by every callback: as the saver that writes this element, as the source of the
	 * ThemeStore from getHeaderFooter, and as the receiver of addComment. It stays unset when the
	 * constructor gets null.
	 */
	protected WeakReference<DocumentHandler> docRef;
	protected HashMap<String, String> themeColorMap;
	public SettingsHandler(DocumentHandler doc)
	{
		super("settings");
		if (doc != null)
			docRef = new WeakReference<DocumentHandler>(doc);
		// Maps the long color names used in settings attribute values to short theme slot names,
		// e.g. "light1" to "lt1". A value not listed here is dropped by startChildElement.
		themeColorMap = new HashMap<String, String>();
		
		// The six accent names map to themselves. Only the light, dark and hyperlink names are
		// shortened.
		themeColorMap.put("light1", "lt1");
		themeColorMap.put("dark1", "dk1");
		themeColorMap.put("light2", "lt2");
		themeColorMap.put("dark2", "dk2");
		themeColorMap.put("accent1", "accent1");
		themeColorMap.put("accent2", "accent2");
		themeColorMap.put("accent3", "accent3");
		themeColorMap.put("accent4", "accent4");
		themeColorMap.put("accent5", "accent5");
		themeColorMap.put("accent6", "accent6");
		themeColorMap.put("hyperlink", "hlink");
		themeColorMap.put("followedHyperlink", "folHlink");
	}
	@Override
	public void endElement(OOXMLParser ps, String name)
			throws SAXException {
		super.endElement(ps, name);
		OOXMLParser.OOXMLSaver saver = docRef.get();
        try {
			// The saver is detached before the end tag is written. It is attached again by
			// startElement, so the two calls bracket the element.
			ps.clearSaver();
			saver.writeEndElement(name);
			int startComment = 0;
			try {
				// keep the saved byte range of the settings part so it can be written back unchanged
				startComment = saver.getCurrentPosition();
				// The record spans from the byte position to the current position. With a byte
				// position of 400 and a current position of 900, the TypedValue gets offset 400
				// and length 500.
				int startOffset = (int) saver.getBytePosition();
				int fieldIndex = FieldIds.fifthId;
				TypedValue comment = new TypedValue(fieldIndex, startOffset,
						startComment - startOffset);
				// The record is added after writeEndElement, so the current position read above
				// already includes the end tag.
				docRef.get().addComment(comment);
			} catch (IOException e) {
				// Both catch blocks wrap IOException in OOXMLException, so callers see one
				// exception type for write and position failures.
				throw new OOXMLException(e);
			}
			
		} catch (IOException e) {
			throw new OOXMLException(e);
		}
	}
	
	@Override
	public void startChildElement(OOXMLParser ps, String name,
			Attributes attrs) throws SAXException {
		String lname = getLocalName(name, ps);
		ThemeStore themePart = docRef.get().getHeaderFooter();
		// Without a ThemeStore from the document no map is built, and the child is only skipped.
		if ((themePart != null) && (lname.compareTo("clrSchemeMapping") == 0))
		{
			HashMap<String, String> colorMap = new HashMap<String, String>(); 
			// Each of the twelve attributes goes through the same steps: read it, translate it
			// through themeColorMap, and store it under its own attribute name only if both the
			// value and its translation exist. For example, bg1="light1" stores bg1 -> lt1, while
			// bg1="lt1" or a missing bg1 leaves no bg1 entry.
			String colorName = getAttribute(attrs, "bg1", ps);
			if (colorName != null)
			{
				colorName = themeColorMap.get(colorName);
				if (colorName != null)
					colorMap.put("bg1", colorName);
			}
			
			colorName = getAttribute(attrs, "t1", ps);
			if (colorName != null)
			{
				colorName = themeColorMap.get(colorName);
				if (colorName != null)
					colorMap.put("t1", colorName);
			}
			
			colorName = getAttribute(attrs, "bg2", ps);
			if (colorName != null)
			{
				colorName = themeColorMap.get(colorName);
				if (colorName != null)
					colorMap.put("bg2", colorName);
			}
			
			colorName = getAttribute(attrs, "t2", ps);
			if (colorName != null)
			{
				colorName = themeColorMap.get(colorName);
				if (colorName != null)
					colorMap.put("t2", colorName);
			}
			
			colorName = getAttribute(attrs, "accent1", ps);
			if (colorName != null)
			{
				colorName = themeColorMap.get(colorName);
				if (colorName != null)
					colorMap.put("accent1", colorName);
			}
			
			colorName = getAttribute(attrs, "accent2", ps);
			if (colorName != null)
			{
				colorName = themeColorMap.get(colorName);
				if (colorName != null)
					colorMap.put("accent2", colorName);
			}
			
			colorName = getAttribute(attrs, "accent3", ps);
			if (colorName != null)
			{
				colorName = themeColorMap.get(colorName);
				if (colorName != null)
					colorMap.put("accent3", colorName);
			}
			
			colorName = getAttribute(attrs, "accent4", ps);
			if (colorName != null)
			{
				colorName = themeColorMap.get(colorName);
				if (colorName != null)
					colorMap.put("accent4", colorName);
			}
			
			colorName = getAttribute(attrs, "accent5", ps);
			if (colorName != null)
			{
				colorName = themeColorMap.get(colorName);
				if (colorName != null)
					colorMap.put("accent5", colorName);
			}
			
			colorName = getAttribute(attrs, "accent6", ps);
			if (colorName != null)
			{
				colorName = themeColorMap.get(colorName);
				if (colorName != null)
					colorMap.put("accent6", colorName);
			}
			
			colorName = getAttribute(attrs, "hyperlink", ps);
			if (colorName != null)
			{
				colorName = themeColorMap.get(colorName);
				if (colorName != null)
					colorMap.put("hyperlink", colorName);
			}
			
			colorName = getAttribute(attrs, "followedHyperlink", ps);
			if (colorName != null)
			{
				colorName = themeColorMap.get(colorName);
				if (colorName != null)
					colorMap.put("followedHyperlink", colorName);
			}
			
			// These four entries are put on every pass, whatever the attributes held, so
			// background1, background2, text1 and text2 always resolve to lt1, lt2, dk1 and dk2.
			colorMap.put("background1", "lt1");
			colorMap.put("background2", "lt2");
			colorMap.put("text1", "dk1");
			colorMap.put("text2", "dk2");
			themePart.setColorMap(colorMap);
		}
		// Runs for every child, including clrSchemeMapping, so no child content is handled by this
		// class.
		ps.installSkipHandler();
	}

	@Override
	public void startElement(String name, Attributes attrs,
			OOXMLParser ps) throws OOXMLException {
		super.startElement(name, attrs, ps);
		OOXMLParser.OOXMLSaver saver = null;
		try {
			saver = docRef.get();
			// The document becomes the parser's saver, so this element and its content are written
			// out until endElement clears it.
			ps.setSaver(saver);
			// The start tag is written with its original attributes through the saver just
			// attached.
			saver.writeStartElement(name, attrs);
		} catch (IOException e) {
			throw new OOXMLException(e);
		}
	}


}
