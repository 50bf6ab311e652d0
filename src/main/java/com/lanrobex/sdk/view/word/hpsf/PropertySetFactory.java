package com.lanrobex.sdk.view.word.hpsf;

import com.lanrobex.sdk.view.word.hpsf.wellknown.SectionIds;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class PropertySetFactory {
   /**
    * Document summary is tested before summary; any other type comes back as a plain PropertySet.
    */
   public static PropertySet create(InputStream stream) throws NoPropertySetStreamException, MarkUnsupportedException, UnsupportedEncodingException, IOException {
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
         // Only the exception's text is kept; the original exception is not attached as the cause.
         throw new IOException(ex.toString());
      }
   }

   public static SummaryInformation newSummaryInformation() {
      MutablePropertySet ps = new MutablePropertySet();
      MutableSection s = (MutableSection)ps.getFirstSection();
      // The format ID is set before wrapping because the wrapper constructor can reject a set of
      // the wrong type.
      s.setFormatId(SectionIds.SUMMARY_INFORMATION_IDS[0]);

      try {
         SummaryInformation si = new SummaryInformation(ps);
         return si;
      } catch (UnexpectedPropertySetTypeException ex) {
         // Here a type mismatch surfaces as an unchecked exception, unlike create.
         throw new HPSFRuntimeException(ex);
      }
   }

   public static DocumentSummaryInformation newDocumentSummaryInformation() {
      MutablePropertySet ps = new MutablePropertySet();
      MutableSection s = (MutableSection)ps.getFirstSection();
      s.setFormatId(SectionIds.DOCUMENT_SUMMARY_INFORMATION_ID);

      try {
         DocumentSummaryInformation dsi = new DocumentSummaryInformation(ps);
         return dsi;
      } catch (UnexpectedPropertySetTypeException ex) {
         throw new HPSFRuntimeException(ex);
      }
   }
}
