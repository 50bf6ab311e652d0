/*
 * Reads the docDefaults element and hands its default run and paragraph properties to the
 * TextEditor returned by the document's getPageSetup. The rPrDefault and pPrDefault children are
 * parsed by run and paragraph property handlers, which report back here through setSpanProperties
 * and onPropertiesComplete. endElement then passes both results to the editor, substituting fresh
 * defaults for any result that never arrived.
 */
package com.lanrobex.sdk.word.demo.office.word.style;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.ChoiceElement;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.word.document.TextEditor;
import com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.ParagraphPropertiesHandler;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements.RunPropertiesHandler;

import java.lang.ref.WeakReference;

public class DocDefaultsHandler extends SequenceElement implements ParagraphPropertiesHandler.PropertiesObserver, RunPropertiesHandler.PropertiesObserver
	{
		protected WeakReference<TextEditor> docRef;
		protected ParagraphDefaults paragraphProperties;
		protected CharacterDefaults spanProperties;
		
		public DocDefaultsHandler(DocumentHandler doc)
		{
			super("docDefaults");
			int index = 0;
			// Children are declared only when a document is given. With null, the handler sets no
			// descriptors and docRef stays unset.
			if (doc != null)
			{
				docRef  = new WeakReference<TextEditor>(doc.getPageSetup());
				ChildDescriptor[] children = new ChildDescriptor[2];
				children[index] = new ElementDescriptor("rPrDefault", new ChoiceElement("rPrDefault", new RunPropertiesHandler(this, doc)));
				index++;
				children[index] = new ElementDescriptor("pPrDefault", new ChoiceElement("pPrDefault", new ParagraphPropertiesHandler(this, doc))); 
				descriptors = children;
			}
		}
		public void onPropertiesComplete(ParagraphDefaults paragraphProperties,
				CharacterDefaults spanProperties,
				SectionDefaults sectionProperties) 
		{
			// Only the paragraph properties are kept. The character and section arguments are
			// ignored here, and run defaults arrive through setSpanProperties instead.
			this.paragraphProperties = paragraphProperties;
		}

		public void setSpanProperties(CharacterDefaults properties)
				throws OOXMLException {
			this.spanProperties = properties;
		}

		@Override
		protected void endElement(OOXMLParser ps) throws OOXMLException {
			super.endElement(ps);
			// A docDefaults element without rPrDefault or pPrDefault still yields a new
			// CharacterDefaults or ParagraphDefaults, so the editor receives no null from here.
			if (spanProperties == null)
				spanProperties = new CharacterDefaults();
			if (paragraphProperties == null)
				paragraphProperties = new ParagraphDefaults();
			docRef.get().setDefaultCharacterProperties(spanProperties);
			docRef.get().setDefaultParagraphProperties(paragraphProperties);
		}
		
		
	}
