package com.lanrobex.sdk.word.demo.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;

import com.lanrobex.sdk.word.demo.office.error.ErrorReporter;
import com.lanrobex.sdk.word.demo.office.word.WordCounter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs ExampleActivity on the file named by -Dfile (-Dpassword when encrypted), writes the view to
 * -Dpng (default: the file's name + ".png") and prints the statistics. Not one of the tests: run it
 * with mvn -q test -Dtest=ExampleRunner -Dfile=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRunner {

	@Test
	public void run() throws Exception {
		File file = new File(System.getProperty("file"));
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file.getAbsoluteFile()));
		intent.putExtra("password", System.getProperty("password"));
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
		if (activity.isFinishing()) {
			Intent error = shadowOf(activity).getNextStartedActivity();
			System.out.println("error page: " + error.getStringExtra(ErrorReporter.EXTRA_ERROR));
			return;
		}
		// The load, the layout and the counting run on threads of their own; the counting reruns 10 s
		// after the last change, on the clock that runs here only while the main looper idles. A load
		// that has already failed or been canceled has released the view, which has no layout then.
		WordCounter counter = activity.view.engine.getTextDocument() == null ? null : activity.view.engine.getDocumentLayout().getStatistics();
		for (int i = 0; i < 120 && activity.view.engine.getTextDocument() != null && !(activity.progress == 1000
				&& counter.isFinished() && counter.getWordCount() + counter.getCjkCount() > 0); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(250);
		}
		if (activity.view.engine.getTextDocument() == null) {
			System.out.println("not opened: the load was canceled or failed");
			return;
		}
		// Pictures are requested at the first drawing and show at the next one, once decoded.
		Bitmap bitmap = Bitmap.createBitmap(activity.view.getWidth(), activity.view.getHeight(), Bitmap.Config.ARGB_8888);
		activity.view.draw(new Canvas(bitmap));
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		activity.view.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("png", file.getName() + ".png"));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + png.getAbsolutePath());
		long[] stats = activity.operator.documentStatic();
		System.out.println("statistics: words " + stats[0] + ", characters without spaces " + stats[1]
				+ ", characters with spaces " + stats[2] + ", lines " + stats[3] + ", sections " + stats[4]);
		activity.operator.release();
	}
}
