package com.lanrobex.metafile.record;

import com.lanrobex.metafile.render.MetafileRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * Base of the metafile records: the id is the record type (the WMF function number or the EMF
 * record type). The readers call read with the length of the record body in bytes.
 */
public abstract class DrawingRecord extends MetafileRecord {

	private int size;

	protected DrawingRecord(int id) {
		super(id);
	}

	public int getId() {
		return getVersion();
	}

	/**
	 * Length of the record body that was read.
	 */
	public int getSize() {
		return size;
	}

	public void read(DataReader reader, int length) throws IOException {
		size = length;
		readFrom(reader, length);
	}

	@Override
	public void play(PlaybackDevice device) {
		draw(device);
	}

	@Override
	public String toString() {
		return getName();
	}
}
