package com.lanrobex.metafile.reader.records;

import android.graphics.Point;

import com.lanrobex.metafile.record.common.text.AbstractTextOutRecord;
import com.lanrobex.metafile.record.data.TextOutData;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * META_TEXTOUT: the string length, the string padded to an even length, then y and x of the
 * start.
 */
public class TextOutRecord extends AbstractTextOutRecord {

	public TextOutRecord() {
		super(0x0521);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		int length = reader.readWord();
		textData = new TextOutData();
		textData.setText(reader.readBytes(length));
		if (length % 2 == 1) {
			reader.readByte();
		}
		int y = reader.readSignedWord();
		int x = reader.readSignedWord();
		textData.setPosition(new Point(x, y));
	}
}
