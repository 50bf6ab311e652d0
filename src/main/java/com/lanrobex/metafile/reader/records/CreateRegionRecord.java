package com.lanrobex.metafile.reader.records;

import android.graphics.Rect;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.wmf.records.RegionData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * META_CREATEREGION: a WMF Region object: chain and type words, object count, region size, scan
 * count, largest scan, bounds (left, top, right, bottom), then the scans: a count of x values,
 * top, bottom, the left/right pairs and the count again. The region goes to the first free index
 * of the object table.
 */
public class CreateRegionRecord extends DrawingRecord {

	private RegionData region;

	public CreateRegionRecord() {
		super(0x06FF);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		reader.readWord(); // nextInChain
		reader.readWord(); // objectType
		reader.readIntAsLong(); // objectCount
		reader.readWord(); // regionSize
		int scanCount = reader.readWord();
		reader.readWord(); // maxScan
		Rect bounds = readRect(reader);
		List<Rect> rects = new ArrayList<Rect>();
		for (int i = 0; i < scanCount; i++) {
			int count = reader.readWord();
			int top = reader.readSignedWord();
			int bottom = reader.readSignedWord();
			for (int j = 0; j < count / 2; j++) {
				int left = reader.readSignedWord();
				int right = reader.readSignedWord();
				rects.add(new Rect(left, top, right, bottom));
			}
			reader.readWord(); // count2
		}
		region = new RegionData(bounds, rects.toArray(new Rect[rects.size()]));
	}

	private static Rect readRect(DataReader reader) throws IOException {
		int left = reader.readSignedWord();
		int top = reader.readSignedWord();
		int right = reader.readSignedWord();
		int bottom = reader.readSignedWord();
		return new Rect(left, top, right, bottom);
	}

	@Override
	public void play(PlaybackDevice device) {
		device.addObject(region);
	}
}
