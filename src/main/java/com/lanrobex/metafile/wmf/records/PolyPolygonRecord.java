/*
 * Parses a set of polygons: a count, then one point count per polygon, then each polygon's points.
 * The results are stored in the fields inherited from AbstractPolyPolygonRecord.
 */
package com.lanrobex.metafile.wmf.records;

import android.graphics.Point;

import com.lanrobex.metafile.record.common.AbstractPolyPolygonRecord;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

public class PolyPolygonRecord extends AbstractPolyPolygonRecord {

	public PolyPolygonRecord() {
		super(1336);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		int count = reader.readWord();
		int[] pLens = new int[count];
		Point[][] pointsArr = new Point[count][];

		for (int i = 0; i < count; i++) {
			pLens[i] = reader.readWord();
			pointsArr[i] = new Point[pLens[i]];
		}
		// Every length comes before any point, so this second pass can start only after the first
		// pass has read all the counts.
		for (int i = 0; i < count; i++) {
			pointsArr[i] = reader.readPoints(pLens[i]);
		}
		polygonPointCounts = pLens;
		polygons = pointsArr;
	}
}
