package com.lanrobex.metafile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Small WMF and EMF pictures written here byte by byte to the formats, rendered through
 * MetafileRenderer into a bitmap whose pixels are read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MetafileRendererTest {

	private static final int RED = 0x0000FF; // ColorRef bytes r, g, b
	private static final int BLUE = 0xFF0000;
	private static final int BLACK = 0;

	/** Little-endian byte writer for the records. */
	private static class Bytes {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Bytes w(int... words) {
			for (int v : words) {
				out.write(v);
				out.write(v >> 8);
			}
			return this;
		}

		Bytes d(int... dwords) {
			for (int v : dwords) {
				w(v, v >> 16);
			}
			return this;
		}

		/** A WMF record: size in 16-bit words, function, then the parameter words. */
		Bytes wmf(int function, int... params) {
			d(3 + params.length);
			return w(function).w(params);
		}

		/** An EMF record: type, size in bytes, then the 32-bit parameters. */
		Bytes emf(int type, int... params) {
			return d(type, 8 + 4 * params.length).d(params);
		}

		byte[] bytes() {
			return out.toByteArray();
		}
	}

	private static class UserData extends AndroidMetafileUserData {
		final boolean canceled;

		UserData(boolean canceled) {
			super(RuntimeEnvironment.getApplication());
			this.canceled = canceled;
		}

		@Override
		public boolean isCanceled() {
			return canceled;
		}
	}

	/** Placeable header with bounds 0,0-100,100, then the standard header. */
	private static Bytes placeableWmf() {
		Bytes b = new Bytes().d(0x9AC6CDD7).w(0, 0, 0, 100, 100, 1440).d(0).w(0);
		return b.w(1, 9, 0x300).d(0).w(4).d(0).w(0);
	}

	/** A solid brush (object 0) and a null pen (object 1), both selected. */
	private static Bytes solidBrush(Bytes b, int colorRef) {
		b.wmf(0x02FC, 0, colorRef & 0xFFFF, colorRef >> 16, 0).wmf(0x012D, 0);
		return b.wmf(0x02FA, 5, 0, 0, 0, 0).wmf(0x012D, 1);
	}

	private static Bitmap render(byte[] data, boolean canceled) {
		return new MetafileRenderer(new ByteArrayInputStream(data)).render(100, 100, new UserData(canceled));
	}

	@Test
	public void wmfDrawsBrushFillPenLineAndText() {
		Bytes b = solidBrush(placeableWmf(), RED);
		b.wmf(0x041B, 40, 40, 10, 10); // Rectangle bottom, right, top, left
		b.wmf(0x02FA, 0, 3, 0, BLUE & 0xFFFF, BLUE >> 16).wmf(0x012D, 2); // pen 2: solid blue, width 3
		b.wmf(0x0214, 70, 10).wmf(0x0213, 70, 90); // MoveTo, LineTo: y, x
		b.wmf(0x02FB, -20, 0, 0, 0, 400, 0, 0, 0, 0).wmf(0x012D, 3); // font 3, 20 units high
		b.wmf(0x0209, BLACK, 0); // text colour
		b.wmf(0x0521, 2, 'H' | 'H' << 8, 10, 50); // TextOut "HH" at x 50, y 10
		Bitmap bmp = render(b.wmf(0).bytes(), false);

		assertEquals(Color.RED, bmp.getPixel(25, 25));
		assertEquals(0, Color.alpha(bmp.getPixel(45, 25)));
		assertEquals(Color.BLUE, bmp.getPixel(50, 70));
		int dark = 0;
		for (int x = 50; x < 100; x++) {
			for (int y = 10; y < 40; y++) {
				int c = bmp.getPixel(x, y);
				if (Color.alpha(c) > 128 && Color.red(c) < 100 && Color.blue(c) < 100) {
					dark++;
				}
			}
		}
		assertTrue("text pixels: " + dark, dark > 20);
	}

	@Test
	public void standardHeaderWmfMapsWindowToBitmap() {
		Bytes b = new Bytes().w(1, 9, 0x300).d(0).w(2).d(0).w(0);
		solidBrush(b, RED);
		b.wmf(0x020B, 100, 100).wmf(0x020C, 200, 200); // window origin 100,100, extent 200x200
		b.wmf(0x041B, 300, 300, 200, 200);
		Bitmap bmp = render(b.wmf(0).bytes(), false);

		assertEquals(Color.RED, bmp.getPixel(75, 75));
		assertEquals(0, Color.alpha(bmp.getPixel(25, 25)));
	}

	@Test
	public void clipKeepsFillOutAndRestoreDcEndsIt() {
		Bytes b = solidBrush(placeableWmf(), RED);
		b.wmf(0x001E); // SaveDC
		b.wmf(0x0416, 100, 50, 0, 0); // IntersectClipRect: left half
		b.wmf(0x041B, 50, 100, 0, 0); // Rectangle over the top half
		b.wmf(0x0127, -1); // RestoreDC
		b.wmf(0x041B, 100, 100, 50, 0); // Rectangle over the bottom half
		Bitmap bmp = render(b.wmf(0).bytes(), false);

		assertEquals(Color.RED, bmp.getPixel(25, 25));
		assertEquals(0, Color.alpha(bmp.getPixel(75, 25)));
		assertEquals(Color.RED, bmp.getPixel(75, 75));
	}

	@Test
	public void cancelStopsPlayback() {
		Bytes b = solidBrush(placeableWmf(), RED);
		byte[] data = b.wmf(0x041B, 90, 90, 10, 10).wmf(0).bytes();

		assertEquals(Color.RED, render(data, false).getPixel(50, 50));
		assertEquals(0, Color.alpha(render(data, true).getPixel(50, 50)));
	}

	@Test
	public void emfDrawsBrushFillAndPenLine() {
		Bytes b = new Bytes().emf(1, 0, 0, 99, 99, 0, 0, 2646, 2646, 0x464D4520, 0x10000, 0, 0, 0, 0, 0, 0,
				1024, 768, 320, 240); // header: bounds, frame, signature, version ... device, mm
		b.emf(39, 1, 0, RED, 0).emf(37, 1).emf(37, 0x80000008); // brush 1 selected, null pen
		b.emf(43, 10, 10, 60, 60); // Rectangle
		b.emf(38, 2, 0, 3, 0, BLUE).emf(37, 2); // pen 2: solid blue, width 3
		b.emf(27, 10, 80).emf(54, 90, 80); // MoveToEx, LineTo
		Bitmap bmp = render(b.emf(14, 0, 16, 20).bytes(), false);

		assertEquals(Color.RED, bmp.getPixel(35, 35));
		assertEquals(0, Color.alpha(bmp.getPixel(80, 35)));
		assertEquals(Color.BLUE, bmp.getPixel(50, 80));
		assertNotEquals(Color.BLUE, bmp.getPixel(50, 90));
	}

	@Test
	public void emfClipRegionCopyWithoutRegionResetsTheClip() {
		Bytes b = new Bytes().emf(1, 0, 0, 99, 99, 0, 0, 2646, 2646, 0x464D4520, 0x10000, 0, 0, 0, 0, 0, 0,
				1024, 768, 320, 240);
		b.emf(39, 1, 0, RED, 0).emf(37, 1).emf(37, 0x80000008);
		b.emf(30, 0, 0, 50, 100); // IntersectClipRect: left half
		b.emf(75, 0, 5); // ExtSelectClipRgn: no region data, RGN_COPY
		b.emf(43, 10, 10, 90, 90);
		Bitmap bmp = render(b.emf(14, 0, 16, 20).bytes(), false);

		assertEquals(Color.RED, bmp.getPixel(25, 50));
		assertEquals(Color.RED, bmp.getPixel(75, 50));
	}

	@Test
	public void hatchedBrushDrawsLinesInBrushColourWithGapsBetween() {
		Bytes b = placeableWmf().wmf(0x02FC, 2, RED & 0xFFFF, RED >> 16, 1).wmf(0x012D, 0); // HS_VERTICAL
		b.wmf(0x02FA, 5, 0, 0, 0, 0).wmf(0x012D, 1);
		b.wmf(0x041B, 60, 60, 10, 10);
		Bitmap bmp = render(b.wmf(0).bytes(), false);

		assertEquals(Color.RED, bmp.getPixel(16, 30));
		assertEquals(Color.RED, bmp.getPixel(24, 30));
		assertEquals(0, Color.alpha(bmp.getPixel(20, 30)));
		assertEquals(0, Color.alpha(bmp.getPixel(20, 16)));
	}

	@Test
	public void opaqueBackgroundModeFillsBehindText() {
		Bytes b = placeableWmf().wmf(0x02FB, -20, 0, 0, 0, 400, 0, 0, 0, 0).wmf(0x012D, 0);
		b.wmf(0x0102, 2).wmf(0x0201, BLUE & 0xFFFF, BLUE >> 16); // SetBkMode OPAQUE, SetBkColor
		b.wmf(0x0521, 2, 'H' | 'H' << 8, 10, 50);
		Bitmap bmp = render(b.wmf(0).bytes(), false);

		int background = 0;
		for (int x = 50; x < 100; x++) {
			for (int y = 10; y < 40; y++) {
				background += bmp.getPixel(x, y) == Color.BLUE ? 1 : 0;
			}
		}
		assertTrue("background pixels: " + background, background > 100);
		assertEquals(0, Color.alpha(bmp.getPixel(45, 25)));
	}

	@Test
	public void bitBltCombinesBitmapWithFillThroughRasterOp() {
		Bytes b = solidBrush(placeableWmf(), BLUE);
		b.wmf(0x041B, 40, 40, 10, 10);
		// SRCINVERT; source y, x, height, width, destination y, x; a 2x2 24-bit Bitmap16 whose rows
		// are red, blue and green, white
		b.wmf(0x0922, 0x0046, 0x0066, 0, 0, 2, 2, 20, 20, 0, 2, 2, 6, 1 | 24 << 8,
				0x0000, 0xFFFF, 0x0000, 0xFF00, 0xFF00, 0xFFFF);
		Bitmap bmp = render(b.wmf(0).bytes(), false);

		assertEquals(Color.MAGENTA, bmp.getPixel(20, 20));
		assertEquals(Color.BLACK, bmp.getPixel(21, 20));
		assertEquals(Color.CYAN, bmp.getPixel(20, 21));
		assertEquals(Color.YELLOW, bmp.getPixel(21, 21));
		assertEquals(Color.BLUE, bmp.getPixel(22, 22));
	}

	@Test
	public void stretchDibDrawsAHeaderlessDibScaled() {
		Bytes b = placeableWmf();
		// SRCCOPY, DIB_RGB_COLORS, source 2x2 at 0,0, destination 20x20 at 30,30, then a 2x2
		// 24-bit DIB without file header: rows bottom-up, blue green / red white
		b.wmf(0x0F43, 0x0020, 0x00CC, 0, 2, 2, 0, 0, 20, 20, 30, 30,
				40, 0, 2, 0, 2, 0, 1, 24, 0, 0, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0x00FF, 0x0000, 0x00FF, 0, 0x0000, 0xFFFF, 0xFFFF, 0);
		Bitmap bmp = render(b.wmf(0).bytes(), false);

		assertEquals(Color.RED, bmp.getPixel(32, 32));
		assertEquals(Color.WHITE, bmp.getPixel(47, 32));
		assertEquals(Color.GREEN, bmp.getPixel(47, 47));
		assertEquals(Color.BLUE, bmp.getPixel(32, 47));
		assertEquals(0, bmp.getPixel(55, 55));
	}

	@Test
	public void offEdgeBlitOrEndFunctionFirstDoesNotStopRendering() {
		Bytes b = solidBrush(placeableWmf(), RED);
		// the 2x2 SRCINVERT blit of bitBltCombinesBitmapWithFillThroughRasterOp, at 99,99
		b.wmf(0x0922, 0x0046, 0x0066, 0, 0, 2, 2, 99, 99, 0, 2, 2, 6, 1 | 24 << 8,
				0x0000, 0xFFFF, 0x0000, 0xFF00, 0xFF00, 0xFFFF);
		b.wmf(0x041B, 40, 40, 10, 10);
		assertEquals(Color.RED, render(b.wmf(0).bytes(), false).getPixel(25, 25));

		// function 0xFFFF ends the records at once, so nothing is drawn
		b = solidBrush(placeableWmf().wmf(0xFFFF), RED).wmf(0x041B, 40, 40, 10, 10);
		assertEquals(0, Color.alpha(render(b.wmf(0).bytes(), false).getPixel(25, 25)));
	}

	@Test
	public void copyPenAfterWhiteRop2FillsInBrushColourAgain() {
		Bytes b = solidBrush(placeableWmf(), RED);
		b.wmf(0x0104, 16).wmf(0x041B, 40, 40, 10, 10); // SetROP2 R2_WHITE, Rectangle
		b.wmf(0x0104, 13).wmf(0x041B, 90, 90, 60, 60); // SetROP2 R2_COPYPEN, Rectangle
		Bitmap bmp = render(b.wmf(0).bytes(), false);

		assertEquals(Color.WHITE, bmp.getPixel(25, 25));
		assertEquals(Color.RED, bmp.getPixel(75, 75));
	}
}
