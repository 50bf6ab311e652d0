/*
 * Holds a blit record that has no source bitmap. readFrom takes a raster-op code, a size and a
 * destination corner from the stream and widens the reader's bounds to cover that rectangle. play
 * hands these values to a Rop3Renderer, which draws over the device bitmap and canvas with the
 * fill paint.
 */
package com.lanrobex.metafile.wmf.records;

import com.lanrobex.drawing.rop.Rop3Renderer;
import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.wmf.enums.RasterOp;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.BinaryReader;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

public class BitBltRecord extends DrawingRecord
{
	private int rasterOp;
	private int height;
	private int width;
	private int destX;
	private int destY;

	public BitBltRecord()
	{
		super(1565);
	}

	@Override
	public void play(PlaybackDevice device)
	{
		Rop3Renderer r = new Rop3Renderer();
		RasterOp ro = RasterOp.fromCode(rasterOp);
		// The source is null and its origin and size are zero, so only the raster op, the
		// destination rectangle and the fill paint decide the pixels.
		r.drawRop(null, device.getBitmap(), device.getCanvas(), device.getFillPaint(), 0, 0, 0, 0, destX, destY, width, height, ro);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException
	{
		// Values come in reverse of drawing order: the op first, then height, then width, then y
		// before x.
		rasterOp = reader.readIntAsLong();
		height = reader.readSignedWord();
		width = reader.readSignedWord();
		destY = reader.readSignedWord();
		destX = reader.readSignedWord();
		((BinaryReader) reader).updateBounds(destX, destY);
		((BinaryReader) reader).updateBounds(destX + width, destY + height);
	}
}
