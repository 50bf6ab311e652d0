package com.lanrobex.wmf;

import com.lanrobex.metafile.render.CanvasDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.stream.MetafileUserData;

/**
 * The device that the records of an enhanced metafile play on: the canvas device as it is, since
 * EMF text comes as UTF-16 and needs none of the charset decoding of the WMF text renderer.
 */
public class WmfPlaybackDevice extends CanvasDevice {

	public WmfPlaybackDevice(DataReader inputStream, MetafileUserData userData) {
		super(inputStream, userData);
	}
}
