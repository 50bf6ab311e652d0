package com.lanrobex.sdk.word.demo.edit;

import android.app.Application;
import android.content.Context;

/**
 * The application; the library reaches its context through getInstance() and getContext().
 */
public class EditApp extends Application {
	private static EditApp instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static EditApp getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}
}
