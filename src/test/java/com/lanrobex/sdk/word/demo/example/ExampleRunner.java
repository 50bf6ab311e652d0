package com.lanrobex.sdk.word.demo.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;

import com.lanrobex.sdk.word.demo.office.error.ErrorReporter;

import java.io.File;
import java.io.FileOutputStream;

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
		// The load, the layout and the counting run on threads of their own.
		for (int i = 0; i < 300 && activity.view.engine.getTextDocument() != null
				&& !activity.view.engine.getDocumentLayout().getStatistics().isFinished(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap bitmap = Bitmap.createBitmap(activity.view.getWidth(), activity.view.getHeight(), Bitmap.Config.ARGB_8888);
		activity.view.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("png", file.getName() + ".png"));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + png.getAbsolutePath());
		long[] stats = activity.operator.documentStatic();
		System.out.println("statistics: CJK characters " + stats[0] + ", words " + stats[1] + ", tokens " + stats[2]
				+ ", lines " + stats[3] + ", sections " + stats[4]);
		activity.operator.release();
	}
}
