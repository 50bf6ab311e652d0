package com.lanrobex.sdk.word.demo.edit;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanrobex.sdk.word.demo.TempFileManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest makes EditApp the application, and the temp files reach its private storage. */
@RunWith(RobolectricTestRunner.class)
public class EditAppTest {
	@Test
	public void manifestApplicationIsEditAppAndItsContextServesTempFiles() throws Exception {
		assertSame(RuntimeEnvironment.getApplication(), EditApp.getInstance());
		File f = TempFileManager.createTempFile("abc", ".tmp");
		assertTrue(f.exists());
		assertTrue(f.getPath().startsWith(EditApp.getContext().getDir("tmp", 0).getPath()));
		TempFileManager.deleteCreatedFiles();
		assertTrue(!f.exists());
	}
}
