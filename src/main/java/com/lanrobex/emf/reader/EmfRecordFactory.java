/*
 * Maps a record type number to a new, empty record object, which the caller then fills by reading
 * from the stream. lookupRecord holds the whole table as one switch and returns null for numbers
 * it does not list. createRecord adds a fallback to UnsupportedRecord, so its callers always get a
 * non-null record. isSupported answers only whether a number is in the table. Every call builds a
 * fresh instance, so no state is shared between lookups or between the records they return.
 */
package com.lanrobex.emf.reader;

import com.lanrobex.metafile.reader.records.AnimatePaletteRecord;
import com.lanrobex.metafile.reader.records.ArcRecord;
import com.lanrobex.metafile.reader.records.ChordRecord;
import com.lanrobex.metafile.reader.records.CreateBrushIndirectRecord;
import com.lanrobex.metafile.reader.records.CreateFontIndirectRecord;
import com.lanrobex.metafile.reader.records.CreatePaletteRecord;
import com.lanrobex.metafile.reader.records.CreatePatternBrushRecord;
import com.lanrobex.metafile.reader.records.CreatePenIndirectRecord;
import com.lanrobex.metafile.reader.records.CreateRegionRecord;
import com.lanrobex.metafile.reader.records.DeleteObjectRecord;
import com.lanrobex.metafile.reader.records.DibCreatePatternBrushRecord;
import com.lanrobex.metafile.reader.records.EllipseRecord;
import com.lanrobex.metafile.reader.records.EofRecord;
import com.lanrobex.metafile.wmf.records.EscapeRecord;
import com.lanrobex.metafile.reader.records.ExcludeClipRectRecord;
import com.lanrobex.metafile.reader.records.ExtFloodFillRecord;
import com.lanrobex.metafile.reader.records.ExtTextOutRecord;
import com.lanrobex.metafile.reader.records.FillRegionRecord;
import com.lanrobex.metafile.reader.records.FrameRegionRecord;
import com.lanrobex.metafile.reader.records.IntersectClipRectRecord;
import com.lanrobex.metafile.reader.records.InvertRegionRecord;
import com.lanrobex.metafile.reader.records.LineToRecord;
import com.lanrobex.metafile.reader.records.MoveToRecord;
import com.lanrobex.metafile.reader.records.OffsetClipRgnRecord;
import com.lanrobex.metafile.reader.records.OffsetViewportOrgRecord;
import com.lanrobex.metafile.reader.records.OffsetWindowOrgRecord;
import com.lanrobex.metafile.reader.records.PaintRegionRecord;
import com.lanrobex.metafile.reader.records.PatBltRecord;
import com.lanrobex.metafile.reader.records.PieRecord;
import com.lanrobex.metafile.wmf.records.PolyPolygonRecord;
import com.lanrobex.metafile.reader.records.PolygonRecord;
import com.lanrobex.metafile.reader.records.PolylineRecord;
import com.lanrobex.metafile.reader.records.RectangleRecord;
import com.lanrobex.metafile.reader.records.ResizePaletteRecord;
import com.lanrobex.metafile.reader.records.RestoreDcRecord;
import com.lanrobex.metafile.wmf.records.RoundRectRecord;
import com.lanrobex.metafile.reader.records.SaveDcRecord;
import com.lanrobex.metafile.reader.records.ScaleViewportExtRecord;
import com.lanrobex.metafile.reader.records.ScaleWindowExtRecord;
import com.lanrobex.metafile.reader.records.SelectClipRegionRecord;
import com.lanrobex.metafile.reader.records.SelectObjectRecord;
import com.lanrobex.metafile.reader.records.SelectPaletteRecord;
import com.lanrobex.metafile.reader.records.SetBkColorRecord;
import com.lanrobex.metafile.reader.records.SetBkModeRecord;
import com.lanrobex.metafile.reader.records.SetMapModeRecord;
import com.lanrobex.metafile.reader.records.SetMapperFlagsRecord;
import com.lanrobex.metafile.reader.records.SetPixelRecord;
import com.lanrobex.metafile.reader.records.SetPolyFillModeRecord;
import com.lanrobex.metafile.reader.records.SetRop2Record;
import com.lanrobex.metafile.reader.records.SetTextAlignRecord;
import com.lanrobex.metafile.reader.records.SetTextCharExtraRecord;
import com.lanrobex.metafile.reader.records.SetTextColorRecord;
import com.lanrobex.metafile.reader.records.SetTextJustificationRecord;
import com.lanrobex.metafile.reader.records.SetViewportExtRecord;
import com.lanrobex.metafile.reader.records.SetViewportOrgRecord;
import com.lanrobex.metafile.reader.records.SetWindowExtRecord;
import com.lanrobex.metafile.reader.records.SetWindowOrgRecord;
import com.lanrobex.metafile.reader.records.StretchDibRecord;
import com.lanrobex.metafile.reader.records.TextOutRecord;
import com.lanrobex.metafile.wmf.records.DibRecord;
import com.lanrobex.metafile.reader.records.UnsupportedRecord;
import com.lanrobex.metafile.record.DrawingRecord;

public class EmfRecordFactory {

	/**
	 * True only when the number has a case in lookupRecord. It finds out by building a record and
	 * throwing it away, so every call allocates.
	 */
	public boolean isSupported(int type) {
		// The boxed Integer is unboxed again to fit the int parameter, so the result is the same
		// as passing type directly.
		return lookupRecord(new Integer(type)) != null;
	}

	/**
	 * Returning null for unlisted numbers, rather than a placeholder, is what lets isSupported and
	 * createRecord tell known types from unknown ones. Being protected, it can be overridden to
	 * add entries or replace them.
	 */
	protected DrawingRecord lookupRecord(int key) {
		DrawingRecord record = null;

		// The cases run in ascending numeric order. Each number can appear only once, because Java
		// rejects duplicate case labels, so changing what a number maps to means editing its
		// existing case.
		switch(key) {
			// Zero maps to EofRecord; it is the only case for a zero type value.
			case 0:
				record = new EofRecord();
				break;
			case 30:
				record = new SaveDcRecord();
				break;
			case 247:
				record = new CreatePaletteRecord();
				break;
			case 258:
				record = new SetBkModeRecord();
				break;
			case 259:
				record = new SetMapModeRecord();
				break;
			case 260:
				record = new SetRop2Record();
				break;
			case 262:
				record = new SetPolyFillModeRecord();
				break;
			case 264:
				record = new SetTextCharExtraRecord();
				break;
			case 295:
				record = new RestoreDcRecord();
				break;
			case 298:
				record = new InvertRegionRecord();
				break;
			case 299:
				record = new PaintRegionRecord();
				break;
			case 300:
				record = new SelectClipRegionRecord();
				break;
			case 301:
				record = new SelectObjectRecord();
				break;
			case 302:
				record = new SetTextAlignRecord();
				break;
			case 313:
				record = new ResizePaletteRecord();
				break;
			// 322 and 505 build two different pattern-brush records, DibCreatePatternBrushRecord
			// and CreatePatternBrushRecord; they are separate entries, not aliases.
			case 322:
				record = new DibCreatePatternBrushRecord();
				break; 
			case 496:
				record = new DeleteObjectRecord();
				break;
			case 505:
				record = new CreatePatternBrushRecord();
				break;
			case 513:
				record = new SetBkColorRecord();
				break;
			case 521:
				record = new SetTextColorRecord();
				break;
			case 522:
				record = new SetTextJustificationRecord();
				break;
			case 523:
				record = new SetWindowOrgRecord();
				break;
			case 524:
				record = new SetWindowExtRecord();
				break;
			case 525:
				record = new SetViewportOrgRecord();
				break;
			case 526:
				record = new SetViewportExtRecord();
				break;
			case 527:
				record = new OffsetWindowOrgRecord();
				break;
			case 529:
				record = new OffsetViewportOrgRecord();
				break; 
			case 531:
				record = new LineToRecord();
				break;
			case 532:
				record = new MoveToRecord();
				break;
			case 544:
				record = new OffsetClipRgnRecord();
				break;
			case 552:
				record = new FillRegionRecord();
				break;
			case 561:
				record = new SetMapperFlagsRecord();
				break;
			case 564:
				record = new SelectPaletteRecord();
				break;
			// Entries 762, 763 and 764 build the pen, font and brush creation records.
			case 762:
				record = new CreatePenIndirectRecord();
				break;
			case 763:
				record = new CreateFontIndirectRecord();
				break;
			case 764:
				record = new CreateBrushIndirectRecord();
				break;
			case 804:
				record = new PolygonRecord();
				break;
			case 805:
				record = new PolylineRecord();
				break;
			case 1040:
				record = new ScaleWindowExtRecord();
				break;
			case 1042:
				record = new ScaleViewportExtRecord();
				break;
			case 1045:
				record = new ExcludeClipRectRecord();
				break;
			case 1046:
				record = new IntersectClipRectRecord();
				break;
			case 1048:
				record = new EllipseRecord();
				break;
			case 1051:
				record = new RectangleRecord();
				break;
			case 1055:
				record = new SetPixelRecord();
				break;
			case 1065:
				record = new FrameRegionRecord();
				break;
			case 1078:
				record = new AnimatePaletteRecord();
				break;
			case 1313:
				record = new TextOutRecord();
				break;
			// PolyPolygonRecord here, along with RoundRectRecord, EscapeRecord and DibRecord
			// further down, comes from the wmf.records package; every other record class comes
			// from reader.records. Check the import before renaming or moving one of these
			// classes.
			case 1336:
				record = new PolyPolygonRecord();
				break;
			case 1352:
				record = new ExtFloodFillRecord();
				break;
			case 1564:
				record = new RoundRectRecord();
				break;
			case 1565:
				record = new PatBltRecord();
				break;
			case 1574:
				record = new EscapeRecord();
				break;
			case 1791:
				record = new CreateRegionRecord();
				break;
			case 2071:
				record = new ArcRecord();
				break;
			case 2074:
				record = new PieRecord();
				break;
			case 2096:
				record = new ChordRecord();
				break;
			// 2338 builds DibRecord and 3907 builds StretchDibRecord, so the two bitmap-record
			// numbers lead to different classes.
			case 2338:
				record = new DibRecord();
				break;
			case 2610:
				record = new ExtTextOutRecord();
				break;
			case 3907:
				record = new StretchDibRecord();
				break;
			// Any number not listed, including negative ones, returns null at once instead of
			// reaching the shared return below.
			default:
				return null;
		}

		// Reached only through a case that assigned a record, so the value returned here is never
		// null.
		return record;
	}

	/**
	 * Never returns null. A key with no case, such as 1, gives an UnsupportedRecord carrying that
	 * key, while 804 gives a PolygonRecord.
	 */
	public DrawingRecord createRecord(int key) {
		DrawingRecord record = lookupRecord(new Integer(key));

		if (record == null) {
			// The key is passed into the placeholder, so it still carries the type number that had
			// no match.
			record = new UnsupportedRecord(key);
		}

		return record;
	}
}
