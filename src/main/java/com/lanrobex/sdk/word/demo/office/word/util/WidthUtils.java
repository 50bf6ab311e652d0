package com.lanrobex.sdk.word.demo.office.word.util;

import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyType;
import com.lanrobex.sdk.word.demo.office.word.props.WidthValue;
import com.lanrobex.sdk.word.demo.office.word.text.Rect2;

/**
 * Utility methods for resolving table and cell widths.
 */
public class WidthUtils
{

    /**
     * Returns the cell width resolved from the cell width property and, for percentages, the table width.
     * 
     * @param cellWidth
     *            width property of the cell
     * @param tableWidth
     *            width property of the parent table
     * @param viewWidth
     *            width of the view
     * @return -1 if width was not explicitly defined for the cell.
     */
    public static int getCellWidth(WidthValue cellWidth, WidthValue tableWidth, int viewWidth)
    {
        // Stays -1 when cellWidth is null or its type is not one of the codes handled below.
        int width = -1;

        if (cellWidth != null) {
            switch (cellWidth.getType()) {
            case 0:
                // zero width means "Auto"
                width = 0;
                break;
            case 1:
                // value is in fiftieths of a percent of the table width
                int tw = getTableWidth(tableWidth, viewWidth);
                // A table width of 0 ("Auto") passes this test, so a percentage cell in an
                // auto-width table resolves to 0. An undefined table width (-1) leaves the cell at
                // -1.
                if (tw >= 0)
                    width = tw * cellWidth.getValue() / 5000;
                break;
            case 2:
                // Fixed widths are returned unchanged, with no conversion.
                width = cellWidth.getValue();
                break;
            default:
                break;
            }
        }

        return width;
    }

    /**
     * Returns the table width resolved from the table width property.
     * 
     * @param tableWidth
     *            width property of the table
     * @param viewWidth
     *            width of the view
     * @return -1 if width was not explicitly defined for the table.
     */
    private static int getTableWidth(WidthValue tableWidth, int viewWidth)
    {
        int width = -1;

        if (tableWidth != null) {

            switch (tableWidth.getType()) {
            case 0:
                // zero width means "Auto"
                width = 0;
                break;
            case 1:
                // value is in fiftieths of a percent of the view width
                width = viewWidth * tableWidth.getValue() / 5000;
                break;
            case 2:
                width = tableWidth.getValue();
                break;
            case 3:
                // Only table widths have this type; it takes the full view width.
                width = viewWidth;
                break;
            default:
                break;
            }
        }

        return width;
    }

    public static void setDefaultSmallMargins(int token, int cellLevel, Rect2 margins)
    {
        // The Rect2 passed in is overwritten on all four sides with the same value.
        margins.top = 20;
        margins.left = 20;
        margins.right = 20;
        margins.bottom = 20;
    }

    public static void setDefaultLargeMargins(int token, int cellLevel, Rect2 margins)
    {
        margins.top = 40;
        margins.left = 40;
        margins.right = 40;
        margins.bottom = 40;
    }

    /**
     * Returns explicitly defined cell width property.
     * 
     * @param td
     *            Document model.
     * @param tokenTab
     *            Text offset.
     * @param indent
     *            Level of indent, in case of nested tables.
     * @return Property.
     */
    public static WidthValue getCellProperty(DocumentModel td, int tokenTab, int indent)
    {
        // The cast assumes the cell property stored under this id is a WidthValue.
        return (WidthValue) td.getTableProperties(tokenTab, indent, PropertyType.cellProperties).getProperty(503);
    }

    /**
     * Returns explicitly defined table width property.
     * 
     * @param td
     *            Document model.
     * @param tokenTab
     *            Text offset.
     * @param indent
     *            Level of indent, in case of nested tables.
     * @return Property.
     */
    public static WidthValue getTableProperty(DocumentModel td, int tokenTab, int indent)
    {
        // The cast assumes the table property stored under this id is a WidthValue.
        return (WidthValue) td.getTableProperties(tokenTab, indent, PropertyType.tableProperties).getProperty(1000);
    }

}
