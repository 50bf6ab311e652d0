package com.lanrobex.sdk.word.demo.office.word.loader.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.model.ImportListener;
import com.lanrobex.sdk.word.demo.office.word.model.text.DocumentController;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyType;
import com.lanrobex.sdk.word.demo.tempfiles.TempFiles;
import com.lanrobex.sdk.word.demo.tempfiles.TempFilesManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A text file read through PlainTextLoader into the model behind a DocumentController, as the api joins them. */
@RunWith(RobolectricTestRunner.class)
public class PlainTextLoaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static class Listener implements ImportListener {
		final List<Integer> progress = new ArrayList<Integer>();
		final CountDownLatch done = new CountDownLatch(1);
		int finished;
		Throwable error;

		public void notifyLoad(int p) { progress.add(p); }
		public boolean finished() { finished++; done.countDown(); return true; }
		public void canceled() { done.countDown(); }
		public void finishedWithError(Throwable t) { error = t; done.countDown(); }
		public String providePassword() { return null; }
	}

	private int plainTextStyle;

	private DocumentModel load(byte[] content, String charset, Listener listener) throws Exception {
		File file = tmp.newFile();
		Files.write(file.toPath(), content);
		TempFilesManager packageDir = TempFiles.openDir(tmp.newFolder().getPath());
		DocumentController controller = new DocumentController(packageDir, true);
		PlainTextLoader importer = new PlainTextLoader(charset);
		controller.setImporter(importer);
		// The view takes the model before the load, as OliveWordOperator.init hands it on.
		DocumentModel model = controller.getInfoSource();
		assertFalse(importer.load(file));
		importer.loadAsync(packageDir, controller.getFacade(), listener);
		assertTrue(listener.done.await(20, TimeUnit.SECONDS));
		plainTextStyle = controller.getStylesTable().indexOfStyle("Plain Text");
		return model;
	}

	private static String text(DocumentModel model) {
		return model.getText(0, model.getTextLength()).toString();
	}

	@Test
	public void utf8FileLoadsParagraphsAndReportsProgressThenFinished() throws Exception {
		Listener listener = new Listener();
		DocumentModel model = load("Hello\r\nworld \u4f60\u597d\nend".getBytes("UTF-8"), "UTF-8", listener);
		assertNull(listener.error);
		assertEquals(1, listener.finished);
		assertEquals(Integer.valueOf(1000), listener.progress.get(listener.progress.size() - 1));
		assertEquals("Hello\nworld \u4f60\u597d\nend\n", text(model));
		assertEquals(6, model.countToEnd(0, PropertyType.paragraphProperties));
		assertEquals(9, model.countToEnd(6, PropertyType.paragraphProperties));
		assertEquals(4, model.countToEnd(15, PropertyType.paragraphProperties));
		assertTrue(plainTextStyle >= 0);
		assertEquals(plainTextStyle, model.getElementProperties(8, PropertyType.paragraphProperties).getInt(0, -1));
	}

	@Test
	public void gbkFileLoadsInTheGivenCharset() throws Exception {
		Listener listener = new Listener();
		DocumentModel model = load("\u4e2d\u6587\u6587\u672c\n".getBytes("GBK"), "GBK", listener);
		assertEquals(1, listener.finished);
		assertEquals("\u4e2d\u6587\u6587\u672c\n", text(model));
	}

	@Test
	public void byteOrderMarkOverridesTheCharset() throws Exception {
		byte[] body = "\u00e9t\u00e9".getBytes("UTF-16LE");
		byte[] content = new byte[body.length + 2];
		content[0] = (byte) 0xff;
		content[1] = (byte) 0xfe;
		System.arraycopy(body, 0, content, 2, body.length);
		DocumentModel model = load(content, "GBK", new Listener());
		assertEquals("\u00e9t\u00e9\n", text(model));
	}

	@Test
	public void missingFileEndsInFinishedWithError() throws Exception {
		TempFilesManager packageDir = TempFiles.openDir(tmp.newFolder().getPath());
		DocumentController controller = new DocumentController(packageDir, true);
		PlainTextLoader importer = new PlainTextLoader("UTF-8");
		Listener listener = new Listener();
		importer.load(new File(tmp.getRoot(), "absent.txt"));
		importer.loadAsync(packageDir, controller.getFacade(), listener);
		assertTrue(listener.done.await(20, TimeUnit.SECONDS));
		assertEquals(0, listener.finished);
		assertTrue(listener.error instanceof java.io.FileNotFoundException);
	}
}
