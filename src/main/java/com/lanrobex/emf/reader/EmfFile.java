package com.lanrobex.emf.reader;

import com.lanrobex.metafile.reader.util.ControlRecordLog;
import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.ControlRecord;
import com.lanrobex.metafile.render.MetafileRecord;
import com.lanrobex.metafile.render.RecordHeader;
import com.lanrobex.metafile.render.RecordReader;
import com.lanrobex.metafile.render.RenderHeader;
import com.lanrobex.metafile.stream.FormatConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads metafile records from the stream. The header is parsed lazily and cached.
 */
public class EmfFile extends RecordReader implements FormatConstants
{

	private EmfHeader header;
	private EmfRecordFactory recordFactory;
	private boolean legacyHeader = false;

	public EmfFile(InputStream stream) {
		this(stream, true);
	}

	public EmfFile(InputStream stream, boolean useBuffer) {
		super(stream, useBuffer);
		recordFactory = new EmfRecordFactory();
	}

	public EmfHeader getHeader() throws IOException
	{
		// Parsed only on the first call. A later setLegacyHeader has no effect once the header is
		// cached.
		if (header == null)
		{
			header = new EmfHeader(this, legacyHeader);

		}
		return header;
	}

	public DrawingRecord readRecord2() throws IOException {
		DrawingRecord record = null;
		recordHeader = readRecordHeader();
		if (recordHeader != null) {
			long recordLength = recordHeader.getLength();
			// record.read takes an int, so a negative or oversized length is rejected here instead
			// of being silently truncated by the cast.
			if (recordLength < 0 || recordLength > Integer.MAX_VALUE) {
				throw new IOException("Invalid record length: " + recordLength);
			}
			int length = (int) recordLength;
			record = recordFactory.createRecord(recordHeader.getVersion());
			if (record instanceof ControlRecord)
			{
				ControlRecordLog.add(recordHeader.getVersion());
			}

			// The offset before the body goes with the header to skipRecordRemainder.
			long startPosition = position;

			record.read(this, length);

			skipRecordRemainder(startPosition, recordHeader);
		}
		return record;
	}

	protected RecordHeader readRecordHeader() throws IOException {
		// The size field counts 16-bit words. For example, 5 becomes 10 bytes, and 10 - 6 gives a
		// length of 4. A type of -1 ends reading with null.
		long size = readIntAsLong() * 2;
		int type = readInt();
		return (type != -1) ? new RecordHeader(type,size-6) : null;
	}
	
	/**
	 * Reads at most count bytes and stops at the first zero UTF-16 code unit, leaving the rest unread. A count
	 * of 0 yields an empty string, and a negative count throws.
	 */
	public String readString2(int count) throws IOException
	{
		if (count < 0) {
			throw new IOException("Invalid string length: " + count);
		}
		// The capacity is capped so a large count does not preallocate a large buffer.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(count, 1024));

        // Stop at the first zero code unit
		for(int i=0; i < count; i += 2){
            byte lo = readByte();
            byte hi = (i + 1 < count) ? readByte() : 0;
            if (lo == 0 && hi == 0){
                break;
            }
            buffer.write(lo);
            if (i + 1 < count) {
                buffer.write(hi);
            }
        }

		return new String(buffer.toByteArray(), "UTF-16LE");
	}
	
	// When set, the header is read without its leading bounds block.
	public void setLegacyHeader(boolean useLegacyHeader) {
        this.legacyHeader = useLegacyHeader;
	}

    /**
     * A WMF int is 16 bits: the header fields, record functions, points and rectangles.
     */
    @Override
    public int readInt() throws IOException {
        return readShort();
    }

    @Override
    public MetafileRecord readRecord() throws IOException {
        return readRecord2();
    }

    @Override
    public RenderHeader readFileHeader() throws IOException {
        return getHeader();
    }


}
