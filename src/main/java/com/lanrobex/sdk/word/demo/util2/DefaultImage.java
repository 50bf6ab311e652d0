package com.lanrobex.sdk.word.demo.util2;

/**
 * Built-in content: data is a small placeholder image file (an 8x8 grey PNG) shown for pictures
 * that are not loaded; the text fields hold Base64 bytes, read through ArrayUtils.decodeBase64.
 */
public class DefaultImage {
	public static final byte[] data = {
		-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82,
		0, 0, 0, 8, 0, 0, 0, 8, 8, 0, 0, 0, 0, -31, 100, -31,
		87, 0, 0, 0, 20, 73, 68, 65, 84, 120, -38, 99, 56, 0, 5, 12,
		7, 94, -128, 1, -87, 12, 40, 0, 0, -117, 49, 53, -95, 76, 66, -30,
		-78, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126,
	};

	/** Drawn in a page corner. */
	public static final byte[] CORNER_TEXT = "Vmlld2Vy".getBytes();

	/** Drawn across the page; must not be empty. */
	public static final byte[] CENTER_TEXT = "UHJldmlldw==".getBytes();

	public static final byte[] separatorData = "U2VwYXJhdG9y".getBytes();

	public static final byte[] continuationSeparatorData = "Q29udGludWF0aW9uIHNlcGFyYXRvcg==".getBytes();

	public static final byte[] continuationNoticeData = "Q29udGludWF0aW9uIG5vdGljZQ==".getBytes();

	public static final byte[] TEXT_PART_1 = "Tm90aWNlIDE=".getBytes();

	public static final byte[] TEXT_PART_2 = "Tm90aWNlIDI=".getBytes();

	public static final byte[] TEXT_PART_3 = "Tm90aWNlIDM=".getBytes();
}
