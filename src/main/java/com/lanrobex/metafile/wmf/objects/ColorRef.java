package com.lanrobex.metafile.wmf.objects;

import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * A ColorRef: red, green, blue and a reserved byte.
 */
public class ColorRef {

	private int color;

	public ColorRef(DataReader reader) throws IOException {
		color = reader.readRgb();
	}

	public int getColor() {
		return color;
	}
}
