/*
 * Reads a rounded rectangle: the corner-ellipse height and width, then signed bottom, right, top
 * and left. play builds a clockwise Path from these values and passes it to the device's drawPath.
 */
package com.lanrobex.metafile.wmf.records;

import android.graphics.Path;
import android.graphics.RectF;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.emf.reader.EmfTextRenderer;

import java.io.IOException;

public class RoundRectRecord extends DrawingRecord
{
	private int height;
	private int width;
	private int bottom;
	private int right;
	private int top;
	private int left;

	public RoundRectRecord(int height, int width, int bottom, int right, int top, int left)
	{
		this();
		this.height = height;
		this.width = width;
		this.bottom = bottom;
		this.right = right;
		this.top = top;
		this.left = left;
	}

	public void playRoundRect(EmfTextRenderer device)
	{
		// For example, a 20 by 10 corner ellipse gives radii 10 and 5; the edges are used as
		// stored, with no reordering of left and right.
		Path p = new Path();
		// width and height are those of the corner ellipse; addRoundRect takes its radii
		p.addRoundRect(new RectF(left, top, right, bottom), width / 2f, height / 2f, Path.Direction.CW);
		device.drawPath(p);
	}

	@Override
	public void play(PlaybackDevice device)
	{
		// The device must be an EmfTextRenderer; any other PlaybackDevice makes this cast throw
		// ClassCastException.
		playRoundRect((EmfTextRenderer) device);
	}

	public RoundRectRecord()
	{
		super(1564);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException
	{
		height = reader.readWord();
		width = reader.readWord();
		bottom = reader.readSignedWord();
		right = reader.readSignedWord();
		top = reader.readSignedWord();
		left = reader.readSignedWord();
	}

}
