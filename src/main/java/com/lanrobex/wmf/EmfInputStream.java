/*
 * Turns an EMF stream into drawing records for playback. The caller uses readFileHeader once for
 * the header record, then calls readRecord repeatedly until it returns null at the end of the
 * stream. Each record's type selects a branch in createRecord. Fixed-layout records are read
 * inline; the rest read themselves through record.read(this, length). readRecord then passes the
 * record's start and payload length to skipRecordRemainder so the next record begins on its own
 * boundary.
 */
package com.lanrobex.wmf;

import android.graphics.Point;
import android.graphics.Rect;

import com.lanrobex.metafile.reader.records.DeleteObjectRecord;
import com.lanrobex.metafile.reader.records.EllipseRecord;
import com.lanrobex.metafile.reader.records.EofRecord;
import com.lanrobex.metafile.reader.records.ExcludeClipRectRecord;
import com.lanrobex.metafile.reader.records.ExtTextOutRecord;
import com.lanrobex.metafile.reader.records.IntersectClipRectRecord;
import com.lanrobex.metafile.reader.records.LineToRecord;
import com.lanrobex.metafile.reader.records.MoveToRecord;
import com.lanrobex.metafile.reader.records.PolygonRecord;
import com.lanrobex.metafile.reader.records.PolylineRecord;
import com.lanrobex.metafile.reader.records.RectangleRecord;
import com.lanrobex.metafile.reader.records.RestoreDcRecord;
import com.lanrobex.metafile.reader.records.SaveDcRecord;
import com.lanrobex.metafile.reader.records.SetBkModeRecord;
import com.lanrobex.metafile.reader.records.SetMapModeRecord;
import com.lanrobex.metafile.reader.records.SetPolyFillModeRecord;
import com.lanrobex.metafile.reader.records.SetRop2Record;
import com.lanrobex.metafile.reader.records.SetViewportExtRecord;
import com.lanrobex.metafile.reader.records.SetViewportOrgRecord;
import com.lanrobex.metafile.reader.records.SetWindowExtRecord;
import com.lanrobex.metafile.reader.records.SetWindowOrgRecord;
import com.lanrobex.metafile.reader.records.UnsupportedRecord;
import com.lanrobex.metafile.reader.util.ControlRecordLog;
import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.record.data.TextOutData;
import com.lanrobex.metafile.render.DrawableObject;
import com.lanrobex.metafile.render.MetafileRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.render.RecordHeader;
import com.lanrobex.metafile.render.RecordReader;
import com.lanrobex.metafile.render.RenderHeader;
import com.lanrobex.metafile.wmf.commands.AlphaBlendRecord;
import com.lanrobex.metafile.wmf.commands.BitBltRecord;
import com.lanrobex.metafile.wmf.commands.CreateBrushRecord;
import com.lanrobex.metafile.wmf.commands.CreateFontRecord;
import com.lanrobex.metafile.wmf.commands.CreatePenRecord;
import com.lanrobex.metafile.wmf.commands.DibBitsRecord;
import com.lanrobex.metafile.wmf.commands.ExtSelectClipRecord;
import com.lanrobex.metafile.wmf.commands.SelectObjectRecord;
import com.lanrobex.metafile.wmf.commands.SetBkColorRecord;
import com.lanrobex.metafile.wmf.commands.SetTextAlignRecord;
import com.lanrobex.metafile.wmf.commands.SetTextColorRecord;
import com.lanrobex.wmf.records.LogPen;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an enhanced metafile (EMF): little-endian records of a 32-bit type and a 32-bit size
 * that counts the whole record. The renderer has read the type of the header record.
 */
public class EmfInputStream extends RecordReader implements RenderHeader {

	private Rect bounds;
	private int version;

	public EmfInputStream(InputStream in) {
		super(in, true);
	}

	/**
	 * Reads the rest of the EMR_HEADER record; its bounds (inclusive, in device units) are the
	 * picture's.
	 */
	@Override
	public RenderHeader readFileHeader() throws IOException {
		// The size counts the whole header record, including the type the renderer has already
		// read.
		int size = readIntAsLong();
		Rect inclusive = readIntRect();
		// Rect treats right and bottom as exclusive, so 1 is added: an inclusive span of 0..99
		// becomes right 100, a width of 100.
		bounds = new Rect(inclusive.left, inclusive.top, inclusive.right + 1, inclusive.bottom + 1);
		readIntRect(); // frame
		readIntAsLong(); // signature
		version = readIntAsLong();
		// The header consumed so far is 48 bytes: type 4, size 4, bounds 16, frame 16, signature
		// 4, version 4. A 108-byte header therefore leaves 60 bytes of description and palette
		// data to skip.
		skip(size - 48);
		return this;
	}

	@Override
	public Rect getBounds() {
		return bounds;
	}

	/**
	 * Reports the header's version field as the flags value.
	 */
	@Override
	public int getHeaderFlags() {
		return version;
	}

	@Override
	public MetafileRecord readRecord() throws IOException {
		int type;
		// End of stream where a type would start is the normal end, and readRecord returns null;
		// an EOF inside a record still propagates.
		try {
			type = readIntAsLong();
		} catch (EOFException e) {
			return null;
		}
		// The size includes the 8 bytes of type and size, so length is the payload only: a 20-byte
		// record leaves 12.
		int length = readIntAsLong() - 8;
		// The start of the payload is saved before parsing, so that whatever the parser leaves
		// unread is skipped afterwards.
		long start = position;
		DrawingRecord record = createRecord(type, length);
		// Unknown types still return a record, so playback continues, and the type is logged.
		if (record instanceof UnsupportedRecord) {
			ControlRecordLog.add(type);
		}
		skipRecordRemainder(start, new RecordHeader(type, length));
		return record;
	}

	private DrawingRecord createRecord(int type, int length) throws IOException {
		DrawingRecord record;
		// Cases that return build their record from fields read here. Cases that break fall
		// through to record.read with the payload length.
		switch (type) {
			case 9: {
				Point p = readPoint(false);
				return new SetWindowExtRecord(p.x, p.y);
			}
			case 10: {
				Point p = readPoint(false);
				return new SetWindowOrgRecord(p.x, p.y);
			}
			case 11: {
				Point p = readPoint(false);
				return new SetViewportExtRecord(p.x, p.y);
			}
			case 12: {
				Point p = readPoint(false);
				return new SetViewportOrgRecord(p.x, p.y);
			}
			// The end record returns without reading; its payload is skipped by readRecord.
			case 14:
				return new EofRecord();
			case 17:
				record = new SetMapModeRecord();
				break;
			case 18:
				record = new SetBkModeRecord();
				break;
			case 19:
				record = new SetPolyFillModeRecord();
				break;
			case 20:
				record = new SetRop2Record();
				break;
			case 22:
				record = new SetTextAlignRecord();
				break;
			case 24:
				record = new SetTextColorRecord();
				break;
			case 25:
				record = new SetBkColorRecord();
				break;
			case 27:
				return new MoveToRecord(readPoint());
			case 29: {
				Rect r = readIntRect();
				return new ExcludeClipRectRecord(r.left, r.top, r.right, r.bottom);
			}
			case 30: {
				Rect r = readIntRect();
				return new IntersectClipRectRecord(r.left, r.top, r.right, r.bottom);
			}
			case 33:
				return new SaveDcRecord();
			case 34:
				record = new RestoreDcRecord();
				break;
			case 37:
				record = new SelectObjectRecord();
				break;
			// The object-table index comes first, and the pen reads the remaining length - 4
			// bytes.
			case 38: {
				int index = readIntAsLong();
				LogPen pen = new LogPen();
				pen.readFrom(this, length - 4);
				return new StoreObjectRecord(type, index, pen);
			}
			case 39:
				record = new CreateBrushRecord();
				break;
			case 40:
				record = new DeleteObjectRecord();
				break;
			case 42: {
				Rect r = readIntRect();
				return new EllipseRecord(r.left, r.top, r.right, r.bottom);
			}
			case 43: {
				Rect r = readIntRect();
				return new RectangleRecord(r.left, r.top, r.right, r.bottom);
			}
			case 54: {
				Point p = readPoint();
				return new LineToRecord(p.x, p.y);
			}
			case 75:
				record = new ExtSelectClipRecord();
				break;
			case 76:
				record = new BitBltRecord();
				break;
			case 81:
				record = new DibBitsRecord();
				break;
			case 82:
				record = new CreateFontRecord();
				break;
			case 84:
				return readExtTextOut();
			// The bounds rectangle is read and dropped. A point count follows, then that many
			// points.
			case 86:
				readIntRect(); // bounds
				return new PolygonRecord(readShortPointArray(readIntAsLong()));
			case 87:
				readIntRect(); // bounds
				return new PolylineRecord(readShortPointArray(readIntAsLong()));
			case 95:
				record = new CreatePenRecord();
				break;
			case 114:
				record = new AlphaBlendRecord();
				break;
			default:
				record = new UnsupportedRecord(type);
		}
		record.read(this, length);
		return record;
	}

	/**
	 * EMR_EXTTEXTOUTW: bounds, graphics mode, scales, then the EmrText: reference point, character
	 * count, offset of the UTF-16 string from the record start, options, rectangle and offset of
	 * the advances.
	 */
	private DrawingRecord readExtTextOut() throws IOException {
		readIntRect(); // bounds
		readIntAsLong(); // graphics mode
		readFloat();
		readFloat();
		TextOutData data = new TextOutData();
		data.setPosition(readPoint());
		int count = readIntAsLong();
		int offString = readIntAsLong();
		data.setOptions(readIntAsLong());
		data.setClipRect(readIntRect());
		readIntAsLong(); // offDx
		// By the EMF layout, the fields read above end 76 bytes from the record start, counting
		// type and size. A larger string offset means a gap: offString 80 skips 4 bytes. A smaller
		// one skips nothing, and the text is read from the current position.
		if (offString > 76) {
			skip(offString - 76);
		}
		// UTF-16 uses two bytes per character, so 5 characters read 10 bytes.
		data.setText(readBytes(count * 2));
		return new ExtTextOutRecord(data);
	}

	/**
	 * Puts an object that the record created at its index of the object table (EMR_CREATEPEN).
	 */
	private static class StoreObjectRecord extends DrawingRecord {

		/**
		 * Slot of the device's object table that the object is stored in.
		 */
		private int index;
		private DrawableObject object;

		StoreObjectRecord(int type, int index, DrawableObject object) {
			super(type);
			this.index = index;
			this.object = object;
		}

		/**
		 * Playback only stores the pen at its index; drawing with it is left to the records that
		 * follow.
		 */
		@Override
		public void play(PlaybackDevice device) {
			device.putObject(index, object);
		}
	}
}
