/*
 * Gathers a shape's properties into public fields through setters called while spPr, bodyPr,
 * lstStyle and style are parsed, serving as both the fill target and the line target. Each setter
 * overwrites its field, so the last value given wins. attach supplies the theme and the
 * ShapeProperties, and the theme is shared with the list styles holder. Fields never set keep
 * Java's defaults of 0, false or null.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.drawing;

import com.lanrobex.sdk.word.demo.graphics.Color2;
import com.lanrobex.sdk.word.demo.office.drawing.shape.LineChoiceConsumer;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.theme.LineStyle;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.FillHandler;
import com.lanrobex.sdk.word.demo.office.render.drawing.shape.ShapeProperties;
import com.lanrobex.sdk.word.demo.office.shape.ParagraphPropertiesHolder;
import com.lanrobex.sdk.word.demo.office.shape.PathDescriptor;
import com.lanrobex.sdk.word.demo.office.theme.FillProperties;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;

import java.util.Vector;

/**
 * Collects what a shape's spPr, bodyPr, lstStyle and style elements give: position and size
 * (eighths of a point, or the units the scale gives), rotation, flips, geometry, fill, line,
 * default text colour and font, and the list styles of its text.
 */
public class ShapeBuilder implements FillHandler, LineChoiceConsumer
{
	/**
	 * When enabled, positions are converted at the scale's resolution instead of to eighths of a
	 * point.
	 */
	public static class Scale
	{
		protected boolean enabled;
		protected int dpi;

		public Scale(boolean enabled, int dpi)
		{
			this.enabled = enabled;
			this.dpi = dpi;
		}

		public boolean isEnabled()
		{
			return enabled;
		}

		public int getDpi()
		{
			return dpi;
		}
	}

	protected Scale scale;
	protected ThemeStore theme;
	protected ShapeProperties shape;
	protected String name;
	/**
	 * Created along with the builder, so getListStyles has a holder to return even before attach.
	 */
	protected ParagraphPropertiesHolder listStyles = new ParagraphPropertiesHolder();

	public int offsetX;
	public int offsetY;
	public int width;
	public int height;
	public int childOffsetX;
	public int childOffsetY;
	public int childWidth;
	public int childHeight;
	public int rotation;
	public boolean flipH;
	public boolean flipV;
	public int presetGeometry;
	/**
	 * These hold the very vectors passed to setGuides and setAdjustValues, not copies, so later
	 * changes to those vectors show here.
	 */
	public Vector<String> guideNames;
	public Vector<String> guideValues;
	public Vector<String> adjustNames;
	public Vector<String> adjustValues;
	public PathDescriptor path;
	public int pathIndex;
	public FillProperties fill;
	public LineStyle line;
	public Color2 color;
	public String font;

	/**
	 * Sets the theme that getTheme returns and hands the same store to listStyles; until this is
	 * called, getTheme returns null.
	 */
	public void attach(ThemeStore theme, ShapeProperties shape)
	{
		this.theme = theme;
		this.shape = shape;
		listStyles.setTheme(theme);
	}

	public Scale getScale()
	{
		return scale;
	}

	@Override
	public ThemeStore getTheme()
	{
		return theme;
	}

	public String getName()
	{
		return name;
	}

	public Color2 getDefaultColor()
	{
		return color;
	}

	public ParagraphPropertiesHolder getListStyles()
	{
		return listStyles;
	}

	public void setOffset(int x, int y)
	{
		offsetX = x;
		offsetY = y;
	}

	public void setExtent(int cx, int cy)
	{
		width = cx;
		height = cy;
	}

	public void setChildOffset(int x, int y)
	{
		childOffsetX = x;
		childOffsetY = y;
	}

	public void setChildExtent(int cx, int cy)
	{
		childWidth = cx;
		childHeight = cy;
	}

	public void setRotation(int rotation)
	{
		this.rotation = rotation;
	}

	public void setFlipH(boolean flipH)
	{
		this.flipH = flipH;
	}

	public void setFlipV(boolean flipV)
	{
		this.flipV = flipV;
	}

	public void setPresetGeometry(int presetGeometry)
	{
		this.presetGeometry = presetGeometry;
	}

	public void setGuides(Vector<String> names, Vector<String> values)
	{
		guideNames = names;
		guideValues = values;
	}

	public void setAdjustValues(Vector<String> names, Vector<String> values)
	{
		adjustNames = names;
		adjustValues = values;
	}

	public void setPath(PathDescriptor path)
	{
		this.path = path;
	}

	public void setPathIndex(int pathIndex)
	{
		this.pathIndex = pathIndex;
	}

	/**
	 * A later fill replaces an earlier one, just as addLine does with lines.
	 */
	@Override
	public void setFill(FillProperties fill)
	{
		this.fill = fill;
	}

	/**
	 * Each call replaces the stored line rather than adding to a list, so when both ln and lnRef
	 * give one, the later call wins.
	 */
	@Override
	public void addLine(LineStyle line)
	{
		this.line = line;
	}

	public void setColor(Color2 color)
	{
		this.color = color;
	}

	public void setFont(String font)
	{
		this.font = font;
	}
}
