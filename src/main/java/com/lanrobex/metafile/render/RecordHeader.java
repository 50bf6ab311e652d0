/*
 * Mutable pair of a record's version and length; RecordReader.skipRecordRemainder adds the length
 * to a start position to find where the record ends.
 */
package com.lanrobex.metafile.render;

public class RecordHeader {

	int version;
	long length;

	public RecordHeader(int version, long length) {
		super();
		this.version = version;
		this.length = length;
	}
	
	public long getLength() {
		return length;
	}
	
	public int getVersion() {
		return version;
	}

	public void setLength(long recordLength) {
		this.length = recordLength;
		
	}

	public void setVersion(int versionWMF) {
		this.version = versionWMF;
	}
}
