/*
 * Builds HPSF property sets, either by parsing a stream or as empty summary sets. create reads a
 * generic PropertySet and returns it rewrapped as DocumentSummaryInformation or SummaryInformation
 * when its type check says so, otherwise the generic set itself. The two new methods stamp a
 * format ID on the first section of a blank set before wrapping it, so the subtype constructor's
 * type check passes.
 */
package com.lanrobex.sdk.view.word.hpsf;

import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hpsf.HPSFRuntimeException;
import org.apache.poi.hpsf.NoPropertySetStreamException;
import org.apache.poi.hpsf.PropertySet;
import org.apache.poi.hpsf.Section;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.hpsf.UnexpectedPropertySetTypeException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class PropertySetFactory {
   public static PropertySet create(InputStream stream) throws NoPropertySetStreamException, UnsupportedEncodingException, IOException {
      PropertySet ps = new PropertySet(stream);

      try {
         if(ps.isDocumentSummaryInformation()) {
            DocumentSummaryInformation dsi = new DocumentSummaryInformation(ps);
            return dsi;
         } else if(ps.isSummaryInformation()) {
            SummaryInformation si = new SummaryInformation(ps);
            return si;
         } else {
            return ps;
         }
      } catch (UnexpectedPropertySetTypeException ex) {
         // Type mismatches reach callers as the checked IOException declared here, carrying only
         // the exception's text.
         throw new IOException(ex.toString());
      }
   }

   public static SummaryInformation newSummaryInformation() {
      PropertySet ps = new PropertySet();
      Section s = ps.getFirstSection();
      s.setFormatID(SummaryInformation.FORMAT_ID);

      try {
         SummaryInformation si = new SummaryInformation(ps);
         return si;
      } catch (UnexpectedPropertySetTypeException ex) {
         // The format ID was just set, so a mismatch here is reported unchecked rather than
         // declared.
         throw new HPSFRuntimeException(ex);
      }
   }

   public static DocumentSummaryInformation newDocumentSummaryInformation() {
      PropertySet ps = new PropertySet();
      Section s = ps.getFirstSection();
      // Only the first entry of the format ID array is used for the first section.
      s.setFormatID(DocumentSummaryInformation.FORMAT_ID[0]);

      try {
         DocumentSummaryInformation dsi = new DocumentSummaryInformation(ps);
         return dsi;
      } catch (UnexpectedPropertySetTypeException ex) {
         throw new HPSFRuntimeException(ex);
      }
   }
}
