package com.lanrobex.sdk.word.demo.office.shape;

import java.util.Vector;

/**
 * The paths of a custom geometry. Each path has its coordinate space (w, h), whether it is filled
 * and stroked, and its segments: a type code (0 close, 1 moveTo, 2 lnTo, 3 quadBezTo, 4 cubicBezTo,
 * 5 arcTo) with its values, which may be numbers or guide names.
 */
public class PathDescriptor
{
	public static class Path
	{
		public int width;
		public int height;
		public boolean fill;
		public boolean stroke;
		public Vector<Integer> segmentTypes = new Vector<Integer>();
		public Vector<String[]> segmentValues = new Vector<String[]>();
	}

	public Vector<Path> paths = new Vector<Path>();

	public void reset()
	{
		paths = new Vector<Path>();
	}

	public void beginPath(int width, int height, boolean fill, boolean stroke)
	{
		Path path = new Path();
		path.width = width;
		path.height = height;
		path.fill = fill;
		path.stroke = stroke;
		paths.add(path);
	}

	/**
	 * Adds to the last path begun.
	 */
	public void addSegment(int type, String[] values)
	{
		Path path = paths.lastElement();
		path.segmentTypes.add(type);
		path.segmentValues.add(values);
	}
}
