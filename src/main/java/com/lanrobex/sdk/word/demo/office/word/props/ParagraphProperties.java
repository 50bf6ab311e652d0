/*
 * Resolves formatting values for the paragraph that covers a character position, and caches the
 * lookup state between calls. A caller first calls update or setParagraph, which records the
 * paragraph's own properties, its inclusive position range and the document, and binds its list.
 * The getters then go through findProperty. Style, list binding, table depth and right-to-left are
 * each worked out once per loaded paragraph and reset when a new one is set. A second instance,
 * neighbor, is reloaded with the adjacent paragraph to collapse spacing between the two, and the
 * tab methods measure gaps from the merged tab stops.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

import java.util.ArrayList;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.model.style.StyleBase;
import com.lanrobex.sdk.word.demo.office.word.draw.GraphicsContext;

/*
 Resolves the properties of one paragraph: its own properties first, then its list,
 its style, the document defaults and finally ParagraphDefaults.DEFAULT.
*/

  public class ParagraphProperties extends PropertyHolder {

    /**
     * First and last positions of the loaded paragraph, both inclusive, as tested in update.
     */
    private int startPos;
    private int endPos;
    private DocumentModel textDoc;
    private ElementProperties ownProps;
    private StyleBase styleProps;
    /**
     * Holds -1 when the paragraph has no list; getLocalProperty consults listProps only when this
     * is not -1.
     */
    private int listId;
    private int listLevel;
    private ListProperties2 listProps;
    
    private boolean listResolved;
    private boolean rtlResolved;
    private boolean styleResolved = false;
    /**
     * A value of -1 marks the depth as not yet computed; setParagraph restores -1 for each new
     * paragraph.
     */
    private int tableDepth = -1;
    /**
     * Reusable instance for the adjacent paragraph. It is null in instances made by the boolean
     * constructor, which turns off collapsing in the spacing methods.
     */
    private ParagraphProperties neighbor;
    /**
     * Run-level resolver positioned at endPos and handed to listProps when binding; it is created
     * on first need and then reused.
     */
    private RunProperties listResolver = null;
    private boolean rightToLeft = false;

    public ParagraphProperties() {
      super();
      rtlResolved = false;
      // The neighbor comes from the boolean constructor, so it has no neighbor of its own and
      // construction does not recurse.
      neighbor = new ParagraphProperties(false);
    }

    public ParagraphProperties(boolean noop) {
      super();
      rtlResolved = false;
    }

    /**
     * Drops the paragraph and the cached style and list state, so the next update reloads because
     * ownProps is null. startPos, endPos, listId and the right-to-left cache are left as they are.
     */
    public void clear() {
      ownProps = null;
      textDoc = null;
      styleProps = null;
      styleResolved = false;
      if( listResolver != null )
           listResolver.clear();
      if( listProps != null )
          listProps.clear();
      listResolved = false;
     }

    /**
     * Starts from the raw list id and replaces it with property 800 of the document's list entry,
     * when that entry exists and the property is not -1. For example, list id 3 whose entry holds
     * 7 gives 7, and no list gives -1.
     */
    public int getListIndex() {
      int result = -1;
      if(this.listId != -1) {
        result = listId;
          ElementProperties aListProps = this.document.getListProperties(this.listId);
          if (aListProps != null) {
            int aListId = aListProps.getInt(800, -1);
            if (aListId != -1) {
              result = aListId;
            }
          }
      }
      return result;
    }

    public int getKeepLines() {
      // These int getters cast the resolved value to IntProperty and read it, so they assume the
      // id resolves at some level of findProperty.
      return ((IntProperty) this.findProperty(ParagraphDefaults.PARA_PROP_208)).getValue();
   }

    public int getFirstLineIndent() {
      return ((IntProperty) this.findProperty(ParagraphDefaults.PARA_PROP_202)).getValue();
    }

    public int getLeftIndent() {
      return ((IntProperty) this.findProperty(ParagraphDefaults.PARA_PROP_200)).getValue();
    }

    public int getSpacingAfter() {
      return ((IntProperty) this.findProperty(ParagraphDefaults.PARA_PROP_206)).getValue();
    }

    public int getSpacingBefore() {
      return ((IntProperty) this.findProperty(ParagraphDefaults.PARA_PROP_205)).getValue();
    }

    public int getListId() {
      return this.listId;
    }

    public int getListLevel() {
      return this.listLevel;
    }

    /**
     * Binds once per loaded paragraph. The first call after listResolved is cleared positions
     * listResolver at endPos and rebinds the reused listProps to the list id and level. Later
     * calls return the cached listProps, or null when there is no list.
     */
    public ListProperties2 getListProperties() {
      ListProperties2 result = null;
      if (!listResolved) {
        listResolved = true;
        if (this.getListId() == -1)
          result = null;
        else {
          if (listResolver == null)
            listResolver = new RunProperties();
          listResolver.update(document, textDoc, this.endPos);
          if (listProps == null)
            listProps = new ListProperties2();
          listProps.bind(this.document, this.getListId(), this.getListLevel(), this.listResolver);
          result = listProps;
        }
      }
      else if(this.listId != -1)
              result = listProps;
      return result;
    }

    /**
	Gap from the given position to the next tab stop, using the left default tab spacing.
     */
    public float measureLeft(float pageLeft, GraphicsContext og) {
      return measureWithTabs(pageLeft, og, ParagraphDefaults.defaultTabStopLeft);
    }
/**
	Looks up a property locally, then in the document defaults, then in ParagraphDefaults.DEFAULT.
*/
    private Property findProperty(int id) {
      // The full lookup order is own properties, list, style, document defaults, then ParagraphDefaults.DEFAULT.
      // IDs that ParagraphDefaults.DEFAULT lacks can still return null.
      Property result = this.getLocalProperty(id);
      // Document defaults are read from the styles table and skipped when it has none.
      if( result == null) {
        ElementProperties locale = this.document.getStylesTable().getDefaultParagraphProperties();
        if( locale != null )
          result = locale.getProperty(id);
        if( result == null )
          result = ParagraphDefaults.DEFAULT.getProperty(id);
      }
      return result;
    }

    public int getStartPos() {
      return this.startPos;
    }

    public int getEndPos() {
      return this.endPos;
    }
/**
	Returns a map with the resolved values of the given properties.
*/
    public PropertyMap collectProperties(int[] resolvePropertyList) {
      // Each requested id is stored, even when it resolves to null.
      PropertyMap props = new PropertyMap();
      for (int i = 0; i < resolvePropertyList.length; i++) {
        Property prop = findProperty(resolvePropertyList[i]);
        props.setProperty(resolvePropertyList[i], prop);
      }
      return props;
    }

    public Property getPropertyValue(int id) {
      return findProperty(id);
    }

    public int getRightIndent() {
      return ((IntProperty) this.findProperty(ParagraphDefaults.PARA_PROP_201)).getValue();
    }

    // collapses the spacing against the following paragraph when it is in the same cell
    public int getSpacingBeforeCollapsed() {
      // Compares this paragraph's value for 204 with the next paragraph's value for 203 when both
      // lie in the same cell. Only a strictly larger neighbor value zeroes the result. Otherwise,
      // a positive result with the same style index is reduced by the neighbor value when only the
      // neighbor is in a table, and zeroed when this paragraph is in a table. Example: 240 against
      // 120, same style, with only the neighbor in a table, gives 120.
      int result = ((IntProperty) this.findProperty(ParagraphDefaults.PARA_PROP_204)).getValue();
      if (neighbor != null) {
        boolean bSameCell = false;
        // There is no following position to test once endPos + 1 reaches the text length.
        int paraCount = this.textDoc.getTextLength();
        if (endPos < paraCount - 1)
          bSameCell = sameCellAs(endPos + 1);

        if (bSameCell) {
          ElementProperties textProps;
          textProps = this.textDoc.getElementProperties(endPos + 1, PropertyType.paragraphProperties);
          // Loading the neighbor also binds its list, as every setParagraph call does.
          neighbor.setParagraph(textProps, endPos + 1, endPos + 1, this.textDoc, document);
          int neighborAfterSpacing = ((IntProperty) neighbor.findProperty(ParagraphDefaults.PARA_PROP_203)).getValue();
          if (result < neighborAfterSpacing)
            result = 0;
          else if (result > 0)
            if (this.getStyleIndex() == neighbor.getStyleIndex()) {
              if (!this.isInTable()) {
                if (neighbor.isInTable())
                  result = result - neighborAfterSpacing;
              }
              else
                result = 0;
            }
          // Clearing afterwards leaves the neighbor holding no paragraph between calls and makes
          // its next update reload.
          neighbor.clear();
        }
      }
      return result;
    }

    // collapses the spacing against the preceding paragraph when it is in the same cell
    public int getSpacingAfterCollapsed() {
      // Mirrors getSpacingBeforeCollapsed against the preceding paragraph, comparing this
      // paragraph's 203 value with the neighbor's 204 value. Here equal values also give 0, so 120
      // against 120 collapses to 0. With 240 against 120, the same style, this paragraph outside a
      // table and the neighbor in one, the result is 120.
      int result = ((IntProperty) this.findProperty(ParagraphDefaults.PARA_PROP_203)).getValue();
      if(neighbor != null) {
        boolean bSameCell = false;

        // The paragraph starting at 0 has no predecessor to test.
        if (startPos > 0)
          bSameCell = sameCellAs(startPos - 1);

        if (bSameCell) {
          ElementProperties textProps;
          textProps = this.textDoc.getElementProperties(startPos - 1, PropertyType.paragraphProperties);
          neighbor.setParagraph(textProps, startPos - 1, startPos - 1, this.textDoc, document);
          int neighborBeforeSpacing = ((IntProperty) neighbor.findProperty(ParagraphDefaults.PARA_PROP_204)).getValue();
          if (result <= neighborBeforeSpacing)
            result = 0;
          else if (result > 0)
            if (this.getStyleIndex() == neighbor.getStyleIndex()) {
              if (!this.isInTable()) {
                if (neighbor.isInTable())
                  result = result - neighborBeforeSpacing;
              }
              else
                result = 0;
            }
          neighbor.clear();
        }
      }
      return result;
    }
/**
	Properties of the paragraph's style, or null if the paragraph has no style id.
*/
    public ElementProperties getParagraphStyle() {
     ElementProperties result = null;
     // Property 0 holds the style id, and ownProps must already be set through update or
     // setParagraph. Styles come from the context of textDoc here, not from the document field.
     IntProperty aProp = (IntProperty) this.ownProps.getProperty(0);
     if (aProp != null) {
       DocumentContext parser = textDoc.getDocument();
       if (parser.getStylesTable() != null) {
         result = parser.getStylesTable().getParagraphStyleProperties(aProp.getValue());
       }
     }
     return result;
    }
/**
	Looks up a property in the paragraph's own properties, then its list, then its style.
*/
    public Property getLocalProperty(int id) {
      // A value found in listProps ends the search before the style is consulted, so list values
      // take precedence over style values.
      Property result = this.ownProps.getProperty(id);
      if (result == null) {
        // The style is resolved only on the first miss for each loaded paragraph.
        this.resolveStyle();
        if (this.listId != -1)
          result = this.listProps.getParagraphProperty(id);
        if (result == null && styleProps != null)
          result = this.getStyleProperty(styleProps, id);
      }
      return result;
    }

    public int getStyleIndex() {
      // Returns -1 when the paragraph carries no style id.
      return this.ownProps.getInt(0, -1);
    }

    private int getTableDepth() {
      if (tableDepth == -1) {
        // Computed from startPos on first use and cached until setParagraph resets it to -1.
        tableDepth = this.textDoc.getTableNestingLevel(this.startPos);
      }
      return tableDepth;
    }
/**
	Merges the paragraph's own tab stops with those of its style, ordered by position;
	on equal positions the paragraph's own tab stop wins.
*/
    private ArrayList<IndexedTriple> getTabStops() {
      // The merge is a two-way pass that relies on both lists being sorted by position. Example:
      // own stops at 100 and 300 and style stops at 100 and 200 give own 100, style 200, own 300.
      TabProperties p =
        (TabProperties) this.ownProps.getProperty(ParagraphDefaults.PARA_PROP_221);
      TabProperties pInStyle = null;
      this.resolveStyle();
      if (styleProps != null) {
        pInStyle = (TabProperties) this.getStyleProperty(styleProps, ParagraphDefaults.PARA_PROP_221);
      }
      // When only one source has tab stops, that source's own items list is returned rather than a
      // copy; when neither has any, the result is null.
      if (p != null) {
        if (pInStyle != null) {
          int i = 0, j = 0;
          int aLocalSize = p.size();
          int aInStyleSize = pInStyle.size();
          ArrayList<IndexedTriple> aNewList = new ArrayList<IndexedTriple>(aLocalSize + aInStyleSize);
          while (i < aLocalSize || j < aInStyleSize) {
            if (i < aLocalSize && j < aInStyleSize) {
              IndexedTriple aLocalTS = (IndexedTriple) p.getElement(i);
              IndexedTriple aInStyleTS = (IndexedTriple) pInStyle.getElement(j);
              if (aLocalTS.position == aInStyleTS.position) {
                aNewList.add(aLocalTS);
                i++;
                j++;
              } else if (aLocalTS.position < aInStyleTS.position) {
                aNewList.add(aLocalTS);
                i++;
              } else {
                aNewList.add(aInStyleTS);
                j++;
              }
            } else if (i >= aLocalSize && j < aInStyleSize) {
              IndexedTriple aInStyleTS = (IndexedTriple) pInStyle.getElement(j);
              aNewList.add(aInStyleTS);
              j++;
            } else if (i < aLocalSize && j >= aInStyleSize) {
              IndexedTriple aLocalTS = (IndexedTriple) p.getElement(i);
              aNewList.add(aLocalTS);
              i++;
            }
          }
          return aNewList;
        } else
          return p.items;
      } else {
        if (pInStyle != null)
          return pInStyle.items;
        else
          return null;
      }
    }
/**
	Gap from the given position to the next tab stop, using the right default tab spacing.
     */
    public float measureRight(float gotPageRightMargin, GraphicsContext og) {
      return measureWithTabs(gotPageRightMargin, og, ParagraphDefaults.defaultTabStopRight);
    }

    private float measureWithTabs(float pageCoord, GraphicsContext og, int defaultTabStop) {
      ArrayList<IndexedTriple> list = getTabStops();
      float result = 0.0f;
      // Without tab stops, default steps are added from 0 until they pass pageCoord. With a step
      // of 48 pixels and pageCoord 100, result goes 48, 96, 144, and the gap is 44. A pageCoord of
      // 0 or less gives 0.
      if (list == null) {
        // step through the default tab stops up to the position
        while (pageCoord > result) {
          result += og.tenthPointsToPixels(defaultTabStop);
        }
        result = result - pageCoord;
       } else {
        // first tab stop at or right of pageCoord; past the last one, continue with default tab stops
        float aTabstopPos = 0.0f;
        int listSize = list.size();
        int aTabStopIndex = 0;
        IndexedTriple curTab = null;
        // The do-while takes at least one stop. Past the last stop, it keeps adding default steps
        // from that stop's position, and an empty list starts the steps from 0.
        do {
          if (aTabStopIndex >= listSize) {
            curTab = null;
            aTabstopPos += og.tenthPointsToPixels(defaultTabStop);
          } else {
            curTab = list.get(aTabStopIndex);
            aTabstopPos = og.tenthPointsToPixels(curTab.position);
          }
          aTabStopIndex++;
        } while (pageCoord > aTabstopPos);
        aTabstopPos = aTabstopPos - pageCoord;
        float aMinGap = og.tenthPointsToPixels(ParagraphDefaults.minTabGap);
        // A stop whose type is not 1 replaces the gap with the minimum gap. For type 1, or for a
        // default step, the gap is only raised to that minimum, so a position exactly on a stop
        // still gets the minimum gap.
        if (curTab != null && curTab.type != 1) {
          aTabstopPos = aMinGap;
        } else if (aTabstopPos < aMinGap) {
          aTabstopPos = aMinGap;
        }
        result = aTabstopPos;
      }
      return result;
    }

    public DocumentModel getTextDocument() {
      return this.textDoc;
    }
/**
	Loads the paragraph at the given position unless it is already the current one.
	  */
    public void update(DocumentContext bacContext, DocumentModel documentPropructure, int paragraphCharIndexPosition) {
      // Reloads only when nothing is loaded, the position lies outside startPos..endPos, or the
      // context or model differs; otherwise all cached state stays. The end is the position plus
      // countToEnd minus one, so position 50 with 10 to the end gives endPos 59.
      if (this.ownProps == null || this.startPos > paragraphCharIndexPosition || paragraphCharIndexPosition > endPos ||
        this.document != bacContext ||
          this.textDoc != documentPropructure) {
        // The right-to-left cache is reset here and again in setParagraph.
        this.rtlResolved = false;
        this.rightToLeft = false;
        this.setParagraph(documentPropructure.getElementProperties(paragraphCharIndexPosition, PropertyType.paragraphProperties),
          documentPropructure.countElementsAt(paragraphCharIndexPosition, PropertyType.paragraphProperties), paragraphCharIndexPosition +
                        documentPropructure.countToEnd(paragraphCharIndexPosition, PropertyType.paragraphProperties) - 1,
                        documentPropructure, bacContext);
      }
    }
/**
	Resolves list id and level of the current paragraph, reloading the list properties when they changed.
*/
    private void resolveList() {
      int rawListId = this.listId;
      // Setting listId to -1 first stops getLocalProperty from reading the previous paragraph's
      // list properties while it looks up 209 and 210.
      this.listId = -1;
      IntProperty aProp = (IntProperty) this.findProperty(209);
      int aListId = -1;
      if (aProp != null)
        aListId = aProp.getValue();
      // A negative id means no list. The level defaults to 0 when 210 is absent.
      if (aListId >= 0) {
        aProp = (IntProperty) this.findProperty(210);
        int aListLevel = 0;
        if (aProp != null)
          aListLevel = aProp.getValue();
        // An unchanged id and level with a binding already in place keep listProps as it is;
        // otherwise getListProperties rebinds.
        if (listResolved &&
            rawListId == aListId &&
              this.listLevel == aListLevel) {
          this.listId = rawListId;
        }
        else {
          this.listId = aListId;
          this.listLevel = aListLevel;
          this.listResolved = false;
          this.getListProperties();
        }
      }
      else {
        // Marking the list resolved while listId is -1 makes getListProperties return null without
        // binding.
        this.listResolved = true;
        this.listLevel = -1;
      }
    }

    public boolean isInTable() {
      return((BooleanProperty) this.findProperty(ParagraphDefaults.PARA_PROP_207)).getBoolean();
    }
/**
	Whether the paragraph at pos is in the same table cell as this one;
	two paragraphs outside of any table count as the same.
*/
    private boolean sameCellAs(int pos) {
      boolean result = false;
      int depth = this.getTableDepth();
      int pos_depth = this.textDoc.getTableNestingLevel(pos);

      // Different depths never count as the same cell. At equal depth, cell properties are
      // compared by reference, so two positions share a cell only when the model returns the same
      // object for both.
      if (depth == 0 && pos_depth == 0)
        result = true;
      else if (depth == pos_depth) {
          Object cellProps1 = this.textDoc.getTableProperties(this.startPos, depth,
                                             PropertyType.cellProperties);
          Object cellProps2 = this.textDoc.getTableProperties(pos, depth,
                                             PropertyType.cellProperties);
          if (cellProps1 != cellProps2)
           result = false;
          else
           result = true;
        }
      return result;
    }

    public boolean isRightToLeft() {
      boolean result = this.rightToLeft;
      // Resolved once per loaded paragraph; an absent value counts as left-to-right.
      if (!this.rtlResolved) {
        this.rtlResolved = true;
        result = false;
        this.rightToLeft = false;
        BooleanProperty aRTLProp =
          (BooleanProperty) this.findProperty(ParagraphDefaults.PARA_PROP_220);
        if (aRTLProp != null) {
          result = aRTLProp.value;
          this.rightToLeft = result;
        }
      }
      return result;
    }

    public int getRawListId() {
      return this.listId;
    }

    public int getRawListLevel() {
      return this.listLevel;
    }
/**
	Resolves the style of the current paragraph once, falling back to the default style.
*/
    private void resolveStyle() {
      // With no style id, the styles table's paragraph style is used. With no styles table,
      // styleProps stays null and the style level is skipped.
      if (!styleResolved) {
        IntProperty aProp =  (IntProperty) this.ownProps.getProperty(0);
        Object result = null;
        DocumentContext parser = document;
        if (parser.getStylesTable() != null) {
          if (aProp == null)
            result = parser.getStylesTable().getParagraphStyle();
          else result = parser.getStylesTable().getStyle(aProp.getValue());
        }
        styleProps = (StyleBase) result;
        styleResolved = true;
      }
    }
/**
	 Sets the paragraph this object describes.
	 */

    public void setParagraph(ElementProperties paragraphStructure, int AKindOfColonIndexInTheElementsPropsArray,
                                                 int colon, DocumentModel theDocument,
                                                 DocumentContext withinAContext) {
      
      // Fields are stored before resolveList because it reads ownProps and document through
      // findProperty. Resetting the caches makes the style, table depth, direction and list be
      // looked up again for the new paragraph.
      this.ownProps = paragraphStructure;
      this.textDoc = theDocument;
      this.document = withinAContext;
      this.startPos = AKindOfColonIndexInTheElementsPropsArray;
      this.endPos = colon;
      this.styleResolved = false;
      this.tableDepth = -1;
      this.rtlResolved = false;
      this.listResolved = false;
      this.resolveList();
    }
  }
