package com.lanrobex.sdk.word.demo.office.word.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.lanrobex.sdk.word.demo.office.word.ImageLoader;
import com.lanrobex.sdk.word.demo.office.word.WordCounter;
import com.lanrobex.sdk.word.demo.office.word.document.EditActions;
import com.lanrobex.sdk.word.demo.office.word.document.LoaderListener;
import com.lanrobex.sdk.word.demo.office.word.document.TextEditor;
import com.lanrobex.sdk.word.demo.office.word.draw.GraphicsContext;
import com.lanrobex.sdk.word.demo.office.word.loader.text.PlainTextLoader;
import com.lanrobex.sdk.word.demo.office.word.model.text.DocumentController;
import com.lanrobex.sdk.word.demo.office.word.props.FieldCodes;
import com.lanrobex.sdk.word.demo.office.word.props.StringProperty;
import com.lanrobex.sdk.word.demo.tempfiles.TempFiles;
import com.lanrobex.sdk.word.demo.tempfiles.TempFilesManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** WordView lays out, draws, searches, zooms, counts, scrolls and selects a plain text loaded by PlainTextLoader. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordViewCoreViewTest {
	private static final int WIDTH = 300;
	private static final int HEIGHT = 200;

	/** Stands in for OliveWordView until the api part compiles. */
	private static class Host implements WordView.ViewControlListener {
		volatile long lastRender;
		public boolean hasFocus() { return true; }
		public void onRenderDone() { lastRender = System.nanoTime(); }
		public void requestLayout() { }
		public void requestRedraw() { }
		public void runOnUiThread(Runnable runnable) { runnable.run(); }
		public long getCurrentTime() { return System.currentTimeMillis(); }
	}

	private final Host host = new Host();
	private WordView view;

	private WordView open(String text) throws Exception {
		File file = File.createTempFile("core-view", ".txt");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		TempFilesManager packageDir = TempFiles.createTempDir(RuntimeEnvironment.getApplication(), file.getPath());
		DocumentController controller = new DocumentController(packageDir, true);
		PlainTextLoader loader = new PlainTextLoader("UTF-8");
		controller.setImporter(loader);
		// As OliveWordOperator joins them: the view gets the model before the load starts.
		attach(controller);
		loader.load(file);
		CountDownLatch done = new CountDownLatch(1);
		loader.loadAsync(packageDir, controller.getFacade(), new LoaderListener() {
			public void notifyLoad(int progress) { }
			public boolean finished() { done.countDown(); return true; }
			public void canceled() { done.countDown(); }
			public void finishedWithError(Throwable t) { done.countDown(); }
			public String providePassword() { return null; }
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		awaitLayout();
		return view;
	}

	private void attach(DocumentController controller) {
		Bitmap placeholder = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		view = new WordView(host, new GraphicsContext(null, new ImageLoader(placeholder)));
		view.setBounds(0, 0, WIDTH, HEIGHT);
		view.setDocuments(controller.getInfoSource(), controller);
	}

	private Bitmap draw() {
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return bitmap;
	}

	/** The layout runs on the model's thread, which reports each laid-out range: wait until it is quiet. */
	private void awaitLayout() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Thread.sleep(50);
			if (host.lastRender != 0 && System.nanoTime() - host.lastRender > 500_000_000L && view.getContentHeight() > 0)
				return;
		}
	}

	private static String lines(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append("line ").append(i).append(" of the text\n");
		return sb.toString();
	}

	@After
	public void release() {
		if (view != null)
			view.release();
	}

	@Test
	public void laysOutIntoPagesAndDrawsTextOnCanvas() throws Exception {
		open("Hello plain text\nsecond paragraph\n");
		assertTrue(view.getContentHeight() > 0);
		Bitmap bitmap = draw();
		// The two lines stand in the top half: dark glyphs on the white page, not filled bands.
		int dark = 0, right = 0, bottom = 0;
		for (int y = 0; y < HEIGHT / 2; y++)
			for (int x = 0; x < WIDTH; x++)
				if (Color.red(bitmap.getPixel(x, y)) < 128) {
					dark++;
					right = Math.max(right, x);
					bottom = Math.max(bottom, y);
				}
		assertTrue("text pixels drawn", dark > 20);
		assertTrue("glyphs, not blocks", dark * 3 < right * bottom);
	}

	@Test
	public void commentRangeIsShadedAndFieldIsNot() throws Exception {
		TempFilesManager dir = TempFiles.createTempDir(RuntimeEnvironment.getApplication(), "comment");
		DocumentController controller = new DocumentController(dir, true);
		TextEditor editor = controller.getFacade();
		editor.initStyles();
		EditActions story = editor.getMainStory();
		FieldCodes link = new FieldCodes();
		link.setProperty(700, new StringProperty("HYPERLINK \"http://example.com/\""));
		story.insertText("see ");
		story.beginField(link);
		story.insertText("link");
		story.closeField();
		story.insertText(" and ");
		story.beginComment(0);
		story.insertText("noted");
		story.endComment(0);
		story.insertText("\n");
		story.endSpan();
		story.endParagraph();
		story.endSection();
		story.finish();
		attach(controller);
		awaitLayout();
		view.moveCursor("see link and ".length());
		int commentX = view.getCaretX();
		Bitmap bitmap = draw();
		// The comment shade's colour; a few edge pixels of the trial mark may match it too.
		int onComment = 0, beforeComment = 0;
		for (int y = 0; y < HEIGHT / 2; y++)
			for (int x = 0; x < WIDTH; x++)
				if (bitmap.getPixel(x, y) == 0xFFFFE4E4) {
					if (x >= commentX - 1)
						onComment++;
					else
						beforeComment++;
				}
		assertTrue("comment shaded", onComment > 100);
		assertTrue("field not shaded", beforeComment < 20);
	}

	@Test
	public void searchSelectsEachMatchBothWaysWithAndWithoutCase() throws Exception {
		open("abc Abc xyz ABC abc\n");
		assertTrue(view.searchText("abc", WordView.SEARCH_MATCH_CASE, true));
		assertEquals(0, view.getSelectionStart());
		assertEquals(3, view.getSelectionEnd());
		assertTrue(view.findNext());
		assertEquals(16, view.getSelectionStart());
		assertFalse(view.findNext());
		assertTrue(view.findPrev());
		assertEquals(0, view.getSelectionStart());
		view.finishSearching();

		view.selectRange(0, 0, false);
		assertTrue(view.searchText("abc", WordView.SEARCH_IGNORE_CASE, true));
		assertEquals(0, view.getSelectionStart());
		assertTrue(view.findNext());
		assertEquals(4, view.getSelectionStart());
		assertTrue(view.findNext());
		assertEquals(12, view.getSelectionStart());
		assertTrue(view.findPrev());
		assertEquals(4, view.getSelectionStart());
		view.finishSearching();
	}

	@Test
	public void zoomChangesScaleAndRelaysOut() throws Exception {
		open(lines(20));
		float base = view.getZoom();
		int height = view.getContentHeight();
		host.lastRender = 0;
		view.setZoom(2f * base);
		awaitLayout();
		assertEquals(2f * base, view.getZoom(), 0.01f);
		assertTrue(view.getContentHeight() > height);
	}

	@Test
	public void statisticsCountWordsLinesAndSections() throws Exception {
		open("one two three\nfour five\n");
		// A listener makes the reader count at once (without one it waits 10 s after a change).
		CountDownLatch finished = new CountDownLatch(1);
		view.getDocumentLayout().setListener(sink -> {
			if (sink.isFinished())
				finished.countDown();
		});
		view.getDocumentLayout().reset();
		assertTrue(finished.await(10, TimeUnit.SECONDS));
		WordCounter counter = view.getDocumentLayout().getStatistics();
		// As OliveWordView.collectStatistics reads them: words (a CJK character is a word),
		// characters without spaces, characters with spaces, lines, sections.
		assertEquals(5, counter.getCjkCount());
		assertEquals(19, counter.getWordCount());
		assertEquals(22, counter.getTokenCount());
		assertEquals(2, counter.getLineCount());
		assertEquals(1, counter.getSectionCount());
	}

	@Test
	public void scrollingStaysWithinBoundsAndGoesToTopAndBottom() throws Exception {
		open(lines(200));
		int max = view.getMaxScrollY();
		assertTrue(max > 0);
		view.scrollTo(0, 50);
		assertEquals(50, view.getScrollY());
		view.scrollBy(0, 30);
		assertEquals(80, view.getScrollY());
		view.scrollBy(0, 1000000);
		assertEquals(max, view.getScrollY());
		view.scrollTo(0, -100);
		assertEquals(view.getMinScrollY(), view.getScrollY());
		view.GoToBottom();
		assertEquals(view.getTextDocument().getTextLength() - 1, view.getCaretOffset());
		assertTrue(view.getScrollY() > 0);
		view.GoToTop();
		assertEquals(0, view.getCaretOffset());
		assertEquals(view.getMinScrollY(), view.getScrollY());
	}

	@Test
	public void selectAllSelectsTheWholeText() throws Exception {
		open("first\nsecond\n");
		view.selectAll();
		assertEquals(0, view.getSelectionStart());
		assertEquals(view.getTextDocument().getTextLength() - 1, view.getSelectionEnd());
	}
}
