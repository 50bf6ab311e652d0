/*
 * Parses a blip record and works out where its image payload sits in a RandomAccessStream, or
 * builds a new blip with default field values and a random uid. read walks the record headers. A
 * 61444 record goes to readOffset, which stores the first int of a nested 61450 record in
 * blipOffset. A 61447 record goes to readBlip, which reads the 36 fixed bytes, reads an inner
 * header whose type minus 61464 gives blipType, and hands off to readBitmap or readMetafile. Those
 * two set dataOffset and size, which the getters return; readMetafile also sets usable, which
 * isUsable checks.
 */
package com.lanrobex.sdk.word.demo.office.word.a.a.picture;

import com.lanrobex.sdk.word.demo.office.word.styles.RandomAccessStream;
import com.lanrobex.sdk.word.demo.office.word.styles.RandomAccessStream.SeekOrigin;
import com.lanrobex.sdk.word.demo.c.ByteMatcher;

import java.io.IOException;
import java.util.Random;

/**
 * Blip描述
 */
public class Blip
{

    /**
     * Payload length in bytes: the inner record size minus the bytes that come before the payload,
     * or the stored metafile size when the TYPE_4 pattern matches.
     */
    public int size;

    /**
     * Absolute stream offset where the image payload starts.
     */
    public int dataOffset;

    /**
     * Inner record type minus 61464; for example 61470 gives 6, which typeFromCode maps to ePng.
     */
    public short blipType;

    /**
     * Byte read after the metafile header fields; isUsable needs it to be zero, and the type
     * constructor sets it to 0xfe.
     */
    public byte usable;

    /**
     * Starts at 0; read fills it from readOffset, which yields -1 when no 61450 child is found,
     * and after that, later 61444 records leave it unchanged.
     */
    public int blipOffset;

    public static final int LIMIT_2048 = 2048;

    public static final int LIMIT_1960 = 1960;

    public static final int LIMIT_980 = 980;

    public static final int LIMIT_1130_B = 1130;
    public static final int LIMIT_1130_A = 1130;
    public static final int LIMIT_1346 = 1346;

    public static final int LIMIT_1760 = 1760;

    public static final int ZERO_OFFSET = 0;

    public final static int RECORD_TYPE_61454 = 61454;

    public static final int LIMIT_534 = 534;

    public static final int RECORD_TYPE_61455 = 61455;

    public static final int RECORD_TYPE_61456 = 61456;

    public static final int RECORD_TYPE_61457 = 61457;

    public final static int RECORD_TYPE_61447 = 61447;

    public final static int RECORD_TYPE_61464 = 61464;

    public final static int TYPE_7 = 7;

    public final static int TYPE_2 = 2;

    public final static int FLAGS_NONE = 0x0;

    public final static int HEADER_SIZE_32 = 32;

    public final static int TYPE_5 = 5;

    public final static int BYTE_MASK = 0xff;

    public final static int TYPE_4 = 4;

    public final static int TYPE_6 = 6;

    public final static int TYPE_1 = 1;

    public final static int TYPE_3 = 3;

    public static final int RECORD_TYPE_61441 = 61441;

    public static final int RECORD_TYPE_61453 = 61453;

    public static final int RECORD_TYPE_61725 = 61725;

    public static final int RECORD_TYPE_61448 = 61448;

    public static final int RECORD_TYPE_61442 = 61442;

    public static final int RECORD_TYPE_61446 = 61446;
    public static final int RECORD_TYPE_61440 = 61440;

    public static final int RECORD_TYPE_61451 = 61451;

    public static final int RECORD_TYPE_61727 = 61727;

    public static final int RECORD_TYPE_61450 = 61450;

    public static final int RECORD_TYPE_61444 = 61444;

    public static final int RECORD_TYPE_61449 = 61449;

    public static final int RECORD_TYPE_61443 = 61443;

    public static final int RECORD_TYPE_61726 = 61726;

    public static final int RECORD_TYPE_61452 = 61452;

    int refCount;

    byte usage;

    short tag;

    byte brightness;

    byte contrast;

    byte transparency;

    int uncompressedSize;

    int flags;

    byte sourceCode;

    byte colorCode;

    /**
     * Sixteen bytes, filled either from the stream by readFields or randomly by fillUid.
     */
    byte[] uid = new byte[16];

    /**
     * The 60-byte pattern that readMetafile compares against the bytes found 18 bytes into a
     * TYPE_4 payload.
     */
    public final static byte HEADER_BYTES[] = {
            (byte) 20,
            (byte) 0,
            (byte) 0,
            (byte) 0,
            (byte) 38,
            (byte) 6,
            (byte) 0x0F,
            (byte) 0,
            (byte) 30,
            (byte) 0,
            (byte) 0xFF,
            (byte) 0xFF,
            (byte) 0xFF,
            (byte) 0xFF,
            (byte) 4,
            (byte) 0,
            (byte) 20,
            (byte) 0,
            (byte) 0,
            (byte) 0,
            (byte) 87,
            (byte) 111,
            (byte) 114,
            (byte) 100,
            (byte) 14,
            (byte) 0,
            (byte) 77,
            (byte) 105,
            (byte) 99,
            (byte) 114,
            (byte) 111,
            (byte) 115,
            (byte) 111,
            (byte) 102,
            (byte) 116,
            (byte) 32,
            (byte) 87,
            (byte) 111,
            (byte) 114,
            (byte) 100,
            (byte) 14,
            (byte) 0,
            (byte) 0,
            (byte) 0,
            (byte) 38,
            (byte) 6,
            (byte) 0x0F,
            (byte) 0,
            (byte) 18,
            (byte) 0,
            (byte) 87,
            (byte) 111,
            (byte) 114,
            (byte) 100,
            (byte) 0xFF,
            (byte) 0xFF,
            (byte) 8,
            (byte) 0,
            (byte) 0,
            (byte) 0, };

    /**
     * Maps a blip type code to its image format.
     */
    public static Picture.ImageFormat typeFromCode(int type)
    {
        Picture.ImageFormat imagetype;
        // No case handles TYPE_1, so code 1 maps to eUnknown like any other code outside 2 through
        // 7.
        switch (type)
        {
        case TYPE_7:
            imagetype = Picture.ImageFormat.eDib;
            break;

        case TYPE_2:
            imagetype = Picture.ImageFormat.eEmf;
            break;

        case TYPE_5:
            imagetype = Picture.ImageFormat.eJpg;
            break;

        case TYPE_4:
            imagetype = Picture.ImageFormat.ePict;
            break;

        case TYPE_6:
            imagetype = Picture.ImageFormat.ePng;
            break;

        case TYPE_3:
            imagetype = Picture.ImageFormat.eWmf;
            break;

        default:
            imagetype = Picture.ImageFormat.eUnknown;
        }
        return imagetype;
    }

    /**
     * 8-byte record header: instance, record type and payload size.
     */
    static class RecordHeader
    {
        int recType;
        int size;
        int instance;

        /**
         * Seeks to the absolute offset and returns the fixed header length, 8, so callers can
         * advance their position; it leaves the stream just past the header, and readOffset relies
         * on that when it reads the payload.
         */
        public int readHeader(RandomAccessStream dataStream, int curOffset) throws IOException
        {
            dataStream.seek(SeekOrigin.begin, curOffset);
            instance = dataStream.readUnsignedShort();
            recType = dataStream.readUnsignedShort();
            size = dataStream.getInt();
            return 8;
        }
    }

    /**
     * Scans records from curOffset until max bytes are used; it returns the blip once a 61447
     * record is parsed, and returns null on any other record type or when the range runs out.
     */
    public static Blip read(RandomAccessStream dataStream, int curOffset, int max)
            throws IOException
    {
        Blip tmp = null;
        Blip blip = new Blip();

        RecordHeader header = new RecordHeader();
        int pos = 0;
        while (pos < max)
        {
            pos += header.readHeader(dataStream, curOffset + pos);
            switch (header.recType)
            {
            case RECORD_TYPE_61447:
                blip.readBlip(dataStream, curOffset + pos, header.size);
                tmp = blip;
                break;

            case RECORD_TYPE_61444:
                if (blip.blipOffset != -1)
                {
                    // readOffset scans only this record's payload, and pos then skips the whole
                    // payload no matter how far the scan went.
                    blip.blipOffset = readOffset(dataStream, curOffset + pos, header.size);
                }
                pos += header.size;
                break;

            default:
                return null;
            }

            if (tmp != null)
            {
                return tmp;
            }
        }
        return null;
    }

    /**
     * Walks child records inside max bytes, skipping each payload by its declared size; for a
     * 61450 record the stream sits just past its header, so getInt returns the payload's first
     * four bytes. Returns -1 if no such record is found.
     */
    protected static int readOffset(RandomAccessStream dataStream, int curOffset, int max)
            throws IOException
    {
        RecordHeader header = new RecordHeader();
        int pos = 0;
        while (pos < max)
        {
            pos += header.readHeader(dataStream, curOffset + pos);
            switch (header.recType)
            {
            case RECORD_TYPE_61450:
                return dataStream.getInt();

            default:
                pos += header.size;
                break;
            }
        }
        return -1;
    }

    public Blip()
    {
    }

    /**
     * TYPE_4 gets sourceCode 3 and colorCode 4; every other type stores the type itself in both
     * fields.
     */
    public Blip(byte type)
    {
        this.blipType = type;
        if (type != TYPE_4)
        {
            sourceCode = colorCode = type;
        }
        else // metafile
        {
            sourceCode = 3;
            colorCode = 4;
        }
        fillUid(uid);
        tag = (short) BYTE_MASK;
        flags = FLAGS_NONE;
        refCount = 1;
        uncompressedSize = 68;
        transparency = 0;
        usage = 0;
        brightness = 38;
        contrast = 0;
        usable = (byte) 0xfe;
    }

    /**
     * Fills the array with a random version 4 style uid.
     */
    private void fillUid(byte[] uid)
    {
        // Bytes 6 and 8 are then masked: byte 6 keeps its low nibble with 4 in the high nibble
        // (0xA7 becomes 0x47), and byte 8 gets its top bits set to binary 10 (0xFF becomes 0xBF).
        Random rand = new Random();
        for (int i = 0; i < 16; i++)
        {
            uid[i] = (byte) rand.nextInt(256);
        }
        uid[6] = (byte) ((uid[6] & 0x0F) | 0x40);
        uid[8] = (byte) ((uid[8] & 0x3F) | 0x80);
    }

    public Picture.ImageFormat getImageType()
    {
        return typeFromCode(blipType);
    }

    public int getSize()
    {
        return size;
    }

    public int getDataOffset()
    {
        return dataOffset;
    }

    /**
     * True only when the type is 2, 3 or 4 and the usable byte read by readMetafile is zero.
     */
    public boolean isUsable()
    {
        if (isBitmapType() && (usable == 0))
        {
            return true;
        }
        return false;
    }

    public boolean isBitmapType()
    {
        // Returns true for codes 2, 3 and 4, the same codes that readBlip sends to readMetafile.
        switch (blipType)
        {
        case TYPE_2:
        case TYPE_3:
        case TYPE_4:
            return true;

        default:
            return false;

        }
    }

    protected int readBlip(RandomAccessStream dataStream, int off, int max) throws IOException
    {
        // Skips two bytes for each unit of usage after the fixed fields, then reads the inner
        // header; for example, an inner type of 61469 gives blipType 5 and goes to readBitmap.
        // Types outside 2 through 7 leave dataOffset and size unchanged.
        int pos = readFields(dataStream, off);
        pos += 2 * usage;

        RecordHeader blipHeader = new RecordHeader();
        pos += blipHeader.readHeader(dataStream, off + pos);

        blipType = (short) (blipHeader.recType - 61464);

        switch (blipType)
        {
        case TYPE_5:
        case TYPE_6:
        case TYPE_7:
            pos += readBitmap(blipHeader, dataStream, off + pos, blipHeader.size);
            break;

        case TYPE_2:
        case TYPE_3:
        case TYPE_4:
            pos += readMetafile(blipHeader, dataStream, off + pos, blipHeader.size);
            break;

        default:
            break;

        }
        return pos;
    }

    /**
     * Reads nothing from the stream. The prefix is 16 bytes, plus 16 more when the top 12 bits of
     * the instance differ from that type's constant (1130, 1760 or 1960), plus 1. For example, a
     * JPEG with instance 1130<<4 gives pos 17, dataOffset off+17 and size header.size-17. The
     * return value always equals blipHeader.size.
     */
    protected int readBitmap(RecordHeader blipHeader, RandomAccessStream dataStream, int off,
            int max)
    {
        int metaFileLimit = 0;

        int pos = 0;
        pos += 16;

        switch (blipHeader.recType - 61464)
        {
        case TYPE_5:
            if (((blipHeader.instance >> 4) ^ LIMIT_1130_B) != 0)
            {
                metaFileLimit = HEADER_SIZE_32;
            }
            break;
        case TYPE_6:
            if (((blipHeader.instance >> 4) ^ LIMIT_1760) != 0)
            {
                metaFileLimit = HEADER_SIZE_32;
            }
            break;
        case TYPE_7:
            if (((blipHeader.instance >> 4) ^ LIMIT_1960) != 0)
            {
                metaFileLimit = HEADER_SIZE_32;
            }
            break;
        default:
            break;
        }
        if (metaFileLimit != 0)
        {
            pos += 16;
        }
        pos += 1;

        dataOffset = off + pos;
        size = blipHeader.size - pos;
        return pos + size;
    }

    /**
     * Field widths 1+1+16+2+4+4+4+1+1+1+1 add up to the 36 that is returned.
     */
    protected int readFields(RandomAccessStream dataStream, int off) throws IOException
    {
        dataStream.seek(SeekOrigin.begin, off);
        sourceCode = dataStream.readByte();

        colorCode = dataStream.readByte();

        dataStream.read(uid);

        tag = dataStream.getShort();

        flags = dataStream.getInt();

        refCount = dataStream.getInt();

        uncompressedSize = dataStream.getInt();

        transparency = dataStream.readByte();

        usage = dataStream.readByte();

        brightness = dataStream.readByte();

        contrast = dataStream.readByte();

        return 36;
    }

    /**
     * For example, a type 3 blip whose instance equals 534<<4 gives pos 16, then 16+34=50, so
     * dataOffset is off+50 and size is header.size-50. The step of 34 covers the 32 skipped bytes,
     * the usable byte and one byte that is not read. The returned pos equals blipHeader.size.
     */
    protected int readMetafile(RecordHeader blipHeader, RandomAccessStream dataStream, int off,
            int max) throws IOException
    {
        int tmp = 0;
        int pos = 16;
        switch (blipHeader.recType - 61464)
        {
        case TYPE_2:
            if (((blipHeader.instance >> 4) ^ LIMIT_980) != 0)
            {
                tmp = HEADER_SIZE_32;
            }
            break;

        case TYPE_3:
            if (((blipHeader.instance >> 4) ^ LIMIT_534) != 0)
            {
                tmp = HEADER_SIZE_32;
            }
            break;

        case TYPE_4:
            if (((blipHeader.instance >> 4) ^ LIMIT_1346) != 0)
            {
                tmp = HEADER_SIZE_32;
            }
            break;

        default:
            break;
        }
        // 16 more bytes precede the header when the instance does not match
        if (tmp != 0)
        {
            pos += 16;
        }

        dataStream.seek(SeekOrigin.begin, off + pos);

        // skip eight 32-bit metafile header fields
        dataStream.getInt();
        dataStream.getInt();
        dataStream.getInt();
        dataStream.getInt();
        dataStream.getInt();
        dataStream.getInt();
        dataStream.getInt();
        dataStream.getInt();
        usable = dataStream.readByte();
        pos += 34;
        dataOffset = off + pos;
        dataStream.seek(SeekOrigin.begin, dataOffset);
        this.size = blipHeader.size - pos;
        pos += size;

        if (blipType == TYPE_4)
        {
            // check metafile header
            dataStream.seek(SeekOrigin.current, 18);
            byte[] head = new byte[HEADER_BYTES.length];
            dataStream.read(head);
            if (ByteMatcher.matchAt(head, HEADER_BYTES, 0))
            {
                int reserverSize = dataStream.getInt();
                int wmfSize = dataStream.getInt();
                dataOffset += reserverSize;
                size = wmfSize;
            }
        }
        return pos;
    }

}
