/*
 * Supplies the metafile reader's user data from an Android Application: the display's vertical
 * density, a fixed ARGB_4444 bitmap config, and no cancellation.
 */
package com.lanrobex.metafile;

import android.app.Application;
import android.graphics.Bitmap;

import com.lanrobex.metafile.stream.MetafileUserData;

public class AndroidMetafileUserData implements MetafileUserData {

	private Application application;

	public AndroidMetafileUserData(
			Application application) {
		super();
		this.application = application;
	}

	public float getDisplayDpi() {
		try {
			// Vertical dpi is used; if the application, its resources or its metrics are missing,
			// the NullPointerException is caught and 160 is returned.
			return application.getResources().getDisplayMetrics().ydpi;

		} catch (NullPointerException ex) {
			// TODO: avoid this situation altogether
			return 160;
		}
	}

	public Bitmap.Config getBitmapConfig() {
		return Bitmap.Config.ARGB_4444;
	}

	@Override
	public boolean isCanceled() {
		return false;
	}
}
