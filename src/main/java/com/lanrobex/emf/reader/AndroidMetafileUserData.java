/*
 * Supplies render settings from an Android Application: the screen's vertical density from its
 * display metrics, a fixed ARGB_4444 bitmap format, and a cancel flag that is always false.
 */
package com.lanrobex.emf.reader;

import android.app.Application;
import android.graphics.Bitmap;

public class AndroidMetafileUserData implements com.lanrobex.metafile.stream.MetafileUserData
{
	private Application application;

	public AndroidMetafileUserData(Application application)
	{
		this.application = application;
	}

	public float getYDpi() {
		return this.application.getResources().getDisplayMetrics().ydpi;
	}

	public boolean isCanceled() {
		return false;
	}

	public Bitmap.Config getBitmapConfig() {
		return Bitmap.Config.ARGB_4444;
	}

}
