package com.lanrobex.metafile.render;

import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * Something a metafile holds that acts on a playback device: a record, or an object (pen, brush,
 * font, region...) that a record stores in the device's object table and another one selects.
 */
public interface DrawableObject {

	/**
	 * Acts on the device; records play, objects draw (select themselves into the device).
	 */
	default void play(PlaybackDevice device) {
		draw(device);
	}

	default void draw(PlaybackDevice device) {
	}

	default void readFrom(DataReader reader, int size) throws IOException {
	}
}
