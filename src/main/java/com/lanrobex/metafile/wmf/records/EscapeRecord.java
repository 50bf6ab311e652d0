/*
 * Reads an escape record as a function code, a data length and the payload. On play it acts only
 * on path functions: BEGIN_PATH starts a fresh Path, END_PATH stops collecting, and CLIP_TO_PATH
 * clips the canvas to the collected path. Any other function does nothing, and the payload is read
 * only to move past it.
 */
package com.lanrobex.metafile.wmf.records;

import android.graphics.Path;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.wmf.enums.EscapeFunction;

import java.io.IOException;

public class EscapeRecord extends DrawingRecord
{
	@SuppressWarnings("unused")
	private int dataLength;
	private EscapeFunction escapeFunction;
	@SuppressWarnings("unused")
	private byte[] data;

	@Override
	public void play(PlaybackDevice device)
	{
		switch (escapeFunction)
		{
			case BEGIN_PATH:
				device.setPathPending(true);
				device.setCurrentPath(new Path());
				break;
			case END_PATH:
				device.setPathPending(false);
				// Folds any existing clip path into the path that just ended.
				if(device.getPath() != null && device.getClipPath() != null)
					device.addPath(device.getClipPath());				
				break;
			case CLIP_TO_PATH:
				device.resetClip();
					if(device.getPath() == null)
						break;
					// The device path takes in the previous clip path before the canvas is clipped
					// to it. It is then dropped unless a new path is still being collected.
					if(device.getClipPath() != null)
						device.addPath(device.getClipPath());
					device.getCanvas().clipPath(device.getPath());
					if(!device.isPathPending())
						device.setCurrentPath((Path)null);				
				break;
		}
	}

	public EscapeRecord()
	{
		super(1574);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException
	{
		escapeFunction = EscapeFunction.fromValue(reader.readWord());
		dataLength = reader.readWord();
		data = reader.readBytes(dataLength);
	}

	@Override
	public String toString()
	{
		return super.toString() + " " + escapeFunction.name();
	}
}
