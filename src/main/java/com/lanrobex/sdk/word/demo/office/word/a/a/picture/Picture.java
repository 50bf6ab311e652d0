/*
 * Describes one picture stored at a byte offset inside a shared RandomAccessStream and gives
 * access to its image bytes, size, format and MIME type. The stream constructor calls readHeader,
 * which reads a fixed header, skips an optional name string, then lets Blip.read narrow the data
 * slice and set the format, the compressed flag and blipId. Every reader, the header parser and
 * each SliceInputStream alike, seeks to an absolute offset while holding the stream's monitor, so
 * many slices can share one stream. The MIME-type constructor builds a header with no stream
 * attached; setStream must attach one before any read.
 */
package com.lanrobex.sdk.word.demo.office.word.a.a.picture;

import android.graphics.Bitmap;

import com.lanrobex.metafile.MetafileRenderer;
import com.lanrobex.metafile.stream.MetafileUserData;
import com.lanrobex.sdk.word.demo.bitmap.BitmapDecoder;
import com.lanrobex.sdk.word.demo.office.util.UnitConverter;
import com.lanrobex.sdk.word.demo.office.word.styles.RandomAccessStream;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.zip.InflaterInputStream;

public class Picture implements Serializable, Cloneable {

	public enum ImageFormat {
		eJpg, ePng, eGif, eBmp, eTiff, eWmf, eEmf, eDib, ePict, eUnknown
	};

	private static final long serialVersionUID = 7496449134464687983L;

	/**
	 * This crop value and the other three are read from the header, or set to zero by the
	 * MIME-type constructor.
	 */
	private short cropBottom;

	private short cropLeft;

	private short cropRight;

	private short cropTop;

	/**
	 * Absolute offset of the header in oleStream; getFileName also uses it as the picture's name.
	 */
	private int dataOffset;

	private int dataSize;

	private boolean compressed;

	/**
	 * dataStart and dataSize give the absolute slice that every SliceInputStream reads; readHeader
	 * sets them, first from the header and then from the Blip if one is found.
	 */
	private int dataStart;

	private ImageFormat format = ImageFormat.eUnknown;

	private int headerSize;

	private int refHeight;

	private int refWidth;

	private short scaleA;

	/**
	 * Starts at -1, and no method in this class assigns width or height.
	 */
	private int height = -1;

	private short scaleB;

	/**
	 * Transient, so a deserialized Picture has no stream until setStream is called.
	 */
	private transient RandomAccessStream oleStream;

	private int totalSize;

	private short version;

	private int width = -1;
	
	private short flagsA;
	
	private short flagsB;
	
	private short flagsC;

	private int blipId = -1;

	private String name;
	
	/**
	 * Thousandths: 1000 leaves refWidth and refHeight unchanged in the scaled getters, and 500
	 * halves them.
	 */
	private int horizontalScale, verticalScale;
	
	/**
	 * InputStream over the byte range [start, start + size) of oleStream; position is an absolute
	 * stream offset, not one relative to the slice.
	 */
	class SliceInputStream extends InputStream {
		
		long startOffset, endOffset, position;
		
		public SliceInputStream(int _start, int _size) {
			startOffset = _start;
			endOffset = _start + _size;
			position = _start;
		}
		
		@Override
		public int available() {
			return (int)(endOffset - position);
		}
		
		@Override
		public int read() throws IOException {
			synchronized(oleStream) {
				if (position >= endOffset) {
					return -1;
				}
				// Seeks on every read because other slices or readHeader may have moved the shared
				// stream since this one last read.
				oleStream.seek(RandomAccessStream.SeekOrigin.begin, position);
				byte b = oleStream.readByte();
				position += 1;
				return b & 0xFF;
			}
		}
		
		@Override
		public int read(byte[] buffer) throws IOException {
			return read(buffer, 0, buffer.length);
		}
		
		@Override
		public int read(byte[] buffer, int offset, int length) throws IOException {
			synchronized(oleStream) {
				if (position >= endOffset) {
					return -1;
				}
				// Clamps the request to the bytes left, so a read never runs past endOffset.
				int toRead = (int)Math.min(length, endOffset - position);
				oleStream.seek(RandomAccessStream.SeekOrigin.begin, position);
				length = oleStream.read(buffer, offset, toRead);
				position += length;
				return length;
			}
		}
		
		@Override
		public void reset() {
			// Locks this slice and not oleStream, since only this slice's own position changes.
			synchronized(this) {
				position = startOffset;
			}
		}
		
		@Override
		public long skip(long offset) {
			// Moves by any signed amount, clamps the result to [startOffset, endOffset] and
			// returns the distance actually moved, which can be negative.
			long previous = position;
			position += offset;
			if (position < startOffset) {
				position = startOffset;
			}
			if (position > endOffset) {
				position = endOffset;
			}
			return position - previous;
		}
		
	}
	

	public Picture(RandomAccessStream _stream, int _offset) throws IOException {
		this.oleStream = _stream;		
		this.dataOffset = _offset;
		readHeader();
	}
	
	public Picture(String _mimeType, int width, int height, int displayWidth, int displayHeight) {
		setMimeType(_mimeType);
		
		headerSize = 68;
		version = 100;
		scaleA = 0;
		scaleB = 0;
		flagsC = 0;
		
		// A nonzero display size is given in EMU and is converted to twips; zero falls back to the
		// pixel size and the 240 ratio.
		if (displayWidth != 0) {
			refWidth = UnitConverter.emuToTwips(displayWidth);
		} else {
			refWidth = UnitConverter.roundedTwipsRatio(width, 240);
		}
		if (displayHeight != 0) {
			refHeight = UnitConverter.emuToTwips(displayHeight);
		} else {
			refHeight = UnitConverter.roundedTwipsRatio(height, 240);
		}
		horizontalScale = 1000;
		verticalScale = 1000;
		cropLeft = 0; cropRight = 0; cropTop = 0; cropBottom = 0;		
	}
	
	public int getHorizontalScale() {
		return horizontalScale;
	}
	
	public int getVerticalScale() {
		return verticalScale;
	}
	
	/**
	 * Maps the format to a numeric type code; bmp and dib share 7, png and gif share 6, and
	 * eUnknown gives 1.
	 */
	public byte getTypeCode() {
		if (format == ImageFormat.eJpg) { return 5; }
		if (format == ImageFormat.ePng) { return 6; }
		if (format == ImageFormat.eWmf) { return 3; }
		if (format == ImageFormat.eEmf) { return 2; }
		if (format == ImageFormat.eBmp) { return 7; }
		if (format == ImageFormat.eDib) { return 7; }
		if (format == ImageFormat.eGif) { return 6; }
		if (format == ImageFormat.eTiff) { return 17; }
		if (format == ImageFormat.ePict) { return 4; }
		return 1;
	}

	/**
	 * Reads the whole slice into memory, inflating it first when compressed is set; any failure is
	 * rethrown as an IOException, and the stream is closed in every case.
	 */
	private byte[] readImageBytes() throws IOException
    {
		InputStream sourceStream;
		if (!compressed) {
			sourceStream = new SliceInputStream(dataStart, dataSize);
		} else {
			sourceStream = new InflaterInputStream(new SliceInputStream(dataStart, dataSize));			
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try
        {
            for (;;)
            {
            	// Stops once available reports nothing left or read signals end of stream,
            	// whichever comes first.
            	if (sourceStream.available() <= 0) {
            		break;
            	}
                int read = sourceStream.read(buf);
                if (read < 0) {
                	break;
                }
                buffer.write(buf, 0, read);
            }
			buffer.close ();
            return buffer.toByteArray();
        }
        catch (Exception ex)
        {
        	throw new IOException(ex);
        }
        finally {
        	sourceStream.close();
        	buffer.close();
        }
    }

	public int getHeight() {
		return height;
	}

	public int getScaledHeight() {
		// Converts refHeight to EMU, scales it by thousandths and rounds half up; an EMU value of
		// 10000 at scale 500 gives (500 + 5000000) / 1000 = 5000.
		return (int)((500L + (long) UnitConverter.twipsToEmu(refHeight) * verticalScale)/1000);
	}
	
	public int getHeightRaw() {
		// Same scaling in twips but truncated; refHeight 1440 at scale 500 gives 720.
		return (refHeight * verticalScale / 1000);
	}
	
	public int getBlipId() {
		return blipId;
	}
	
	public ImageFormat getFormat() {
		return format;
	}

	/**
	 * Returns a new stream positioned at the slice start on every call; the caller closes it.
	 */
	public InputStream getInputStream() {
		InputStream sourceStream;
		if (!compressed) {
			sourceStream = new SliceInputStream(dataStart, dataSize);
		} else {
			sourceStream = new InflaterInputStream(new SliceInputStream(dataStart, dataSize));			
		}
		return sourceStream;
	}
	
	public String getMimeType() {
		if (format == ImageFormat.eJpg) { return "image/jpeg"; }
		if (format == ImageFormat.ePng) { return "image/png"; }
		if (format == ImageFormat.eWmf) { return "image/x-wmf"; }
		if (format == ImageFormat.eEmf) { return "image/x-emf"; }
		if (format == ImageFormat.eBmp) { return "image/bmp"; }
		if (format == ImageFormat.eDib) { return "image/dib"; }
		if (format == ImageFormat.eGif) { return "image/gif"; }
		if (format == ImageFormat.eTiff) { return "image/tiff"; }
		if (format == ImageFormat.ePict) { return "image/pict"; }
		// eUnknown has no MIME type and gives null.
		return null;
	}

	public String getName() {
		return name;
	}
	
	public int getSize() {
		return dataSize;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getScaledWidth() {
		return (int)((500L + (long) UnitConverter.twipsToEmu(refWidth) * horizontalScale)/1000);
	}
	
	public int getWidthRaw() {
		return (refWidth * horizontalScale / 1000);
	}
	
	/**
	 * Header layout from dataOffset: total size (int), header size, version, two scale shorts,
	 * flagsC, 14 skipped bytes, refWidth and refHeight at +28, the two scales, then four crop
	 * shorts ending at +44.
	 */
	protected void readHeader() throws IOException {
		synchronized(oleStream) {
			oleStream.seek(RandomAccessStream.SeekOrigin.begin, dataOffset);
			totalSize = oleStream.getInt();
			headerSize = oleStream.readUnsignedShort();
			version = oleStream.getShort();
			scaleA = oleStream.getShort();
			scaleB = oleStream.getShort();
			flagsC = oleStream.getShort();
			oleStream.seek(RandomAccessStream.SeekOrigin.current, 14);
			refWidth = oleStream.getShort();
			refHeight = oleStream.getShort();
			horizontalScale = oleStream.readUnsignedShort();
			verticalScale = oleStream.readUnsignedShort();
			cropLeft = oleStream.getShort();
			cropRight = oleStream.getShort();
			cropTop = oleStream.getShort();
			cropBottom = oleStream.getShort();
			dataStart = dataOffset + headerSize;
			// The slice first covers everything after the header: totalSize 1000 with headerSize
			// 68 gives 932 bytes starting at dataOffset + 68.
			dataSize = totalSize - headerSize;
			if (version == 0x66) {
				// Get an extra Pascal string
				oleStream.seek(RandomAccessStream.SeekOrigin.begin, 68 + dataOffset);
				short strLen = oleStream.readUnsignedByte();
				dataStart += strLen + 1;
				dataSize -= strLen + 1;
				if (strLen > 0) {
					try {
						name = oleStream.readString(strLen, "UTF-8");
					} catch (Exception ex) { }
				}
			}
			// When Blip.read returns null, the slice stays as computed above, format stays
			// eUnknown, compressed stays false and blipId stays -1.
			if (dataSize > 0) {
				Blip blip = Blip.read(oleStream, dataStart, dataSize);
				if (blip != null) {
					dataStart = blip.getDataOffset();
					dataSize = blip.getSize();
					format = blip.getImageType();
					compressed = blip.isUsable();
					blipId = blip.blipOffset;
				}
			}
		}
	}
	
	public void setStream(RandomAccessStream _stream) {
		oleStream = _stream;
	}
	
	public void setFormatCode(int _fc) {
		format = Blip.typeFromCode(_fc);
	}
	
	public void setMimeType(String _mt) {
		// A null argument throws NullPointerException, and an unrecognised type leaves format
		// unchanged.
		String mt = _mt.toLowerCase();
		if (mt.compareTo("image/jpeg") == 0) { format = ImageFormat.eJpg; }
		else if (mt.compareTo("image/png") == 0) { format = ImageFormat.ePng; }
		else if (mt.compareTo("image/x-wmf") == 0) { format  = ImageFormat.eWmf; }
		else if (mt.compareTo("image/x-emf") == 0) { format  = ImageFormat.eEmf; }
		else if (mt.compareTo("image/bmp") == 0) { format  = ImageFormat.eBmp; }
		else if (mt.compareTo("image/dib") == 0) { format  = ImageFormat.eDib; }
		else if (mt.compareTo("image/gif") == 0) { format  = ImageFormat.eGif; }
		else if (mt.compareTo("image/tiff") == 0) { format  = ImageFormat.eTiff; }
		else if (mt.compareTo("image/pict") == 0) { format  = ImageFormat.ePict; }
	}
		
	public String getExtension() {
		if (format == ImageFormat.eJpg) { return "jpg"; }
		if (format == ImageFormat.ePng) { return "png"; }
		if (format == ImageFormat.eWmf) { return "wmf"; }
		if (format == ImageFormat.eEmf) { return "emf"; }
		if (format == ImageFormat.eBmp) { return "bmp"; }
		if (format == ImageFormat.eDib) { return "dib"; }
		if (format == ImageFormat.eGif) { return "gif"; }
		if (format == ImageFormat.eTiff) { return "tiff"; }
		if (format == ImageFormat.ePict) { return "pict"; }
		return "bin";
	}
	
	public String getFileName() {
		String ext = getExtension();
		// getExtension always returns text, so a dot is always added; dataOffset 4096 with JPEG
		// gives "1000.jpg".
		return Integer.toHexString(dataOffset) + (ext.length() > 0 ? "." + ext : "");
	}
	
	public void writeStub(FileOutputStream os) {
	}
	
	/**
	 * Decodes the full image bytes to a Bitmap, writes it as PNG at quality 100 and recycles the
	 * Bitmap.
	 */
	public void writePng(FileOutputStream os) throws IOException {
		byte[] image = readImageBytes();
		Bitmap bmp = BitmapDecoder.decode(image);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		bmp.recycle();
	}
	
	/**
	 * Renders the slice as a metafile at getWidth by getHeight and writes a PNG; the input stream
	 * is closed even if rendering fails.
	 */
	public void writePngTo(OutputStream os, MetafileUserData _userData) throws Exception {
		InputStream in = getInputStream();
		try {
			MetafileRenderer mfRenderer = new MetafileRenderer(in);
			Bitmap bmp = mfRenderer.render(getWidth(), getHeight(), _userData);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
			bmp.recycle();
		} finally {
			in.close();
		}
	}
	
}
