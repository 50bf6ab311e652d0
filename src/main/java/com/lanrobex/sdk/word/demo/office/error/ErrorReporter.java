/*
 * Reports errors to the user in one of two ways: as a message shown on the UI thread with an
 * optional dismiss listener, or by replacing the current activity with ErrorActivity. On the
 * message path, showThrowableWithListener turns the throwable into text with extractMessage and
 * hands it to showMessageOnUiThread, which posts a MessageDisplayTask. Each step catches any
 * Throwable and calls the listener's onDismiss(null) instead, so a caller waiting for dismissal is
 * still notified. The report*AndFinish variants pass an ActivityFinisher, so the activity closes
 * once the message is gone.
 */
package com.lanrobex.sdk.word.demo.office.error;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanrobex.sdk.word.demo.office.ErrorActivity;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;

public class ErrorReporter {
	/**
	 * Dismiss listener that finishes the activity it was built with, used by reportMessage and
	 * reportThrowableAndFinish.
	 */
	private static class ActivityFinisher implements
			DialogInterface.OnDismissListener {
		Activity activity;

		public ActivityFinisher(Activity a) {
			activity = a;
		}

		public void onDismiss(DialogInterface dialog) {
			activity.finish();
		}
	}

	private static class DialogDismisser implements
			DialogInterface.OnClickListener {
		/**
		 * Must be assigned before the button is clicked; it is cleared after the first dismissal,
		 * so a later click does nothing.
		 */
		public Dialog dialog;

		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		}
	}

	private static class MessageDisplayTask implements Runnable {
		Activity activity;
		DialogInterface.OnDismissListener listener;
		String message;

		private static void showMessage(Activity activity, String message,
				DialogInterface.OnDismissListener listener) {
		}

		public MessageDisplayTask(Activity activity, String message,
				DialogInterface.OnDismissListener listener) {
			super();
			this.activity = activity;
			this.message = message;
			this.listener = listener;
		}

		public void run() {
			// Any failure while showing is reported as a dismissal with a null dialog, so a
			// finishing listener still closes the activity.
			try {
				showMessage(activity, message, listener);
			} catch (Throwable e) {
				if (listener != null)
					listener.onDismiss(null);
			}
		}
	}

	/**
	 * Intent extra key under which launchErrorActivity passes the message text to ErrorActivity.
	 */
	public static final String EXTRA_ERROR = "com.lanrobex.sdk.word.demo.office.error";

	public static String extractMessage(Context context, Throwable e) {
		// 逐层取出 OOXMLException 中包装的异常
		Throwable ee = e;
		// Walks down the chain of wrapped causes while each level is an OOXMLException holding a
		// non-null inner exception; for A wrapping B wrapping an IOException, ee ends at the
		// IOException.
		while (ee instanceof OOXMLException
				&& ((OOXMLException) ee).getException() != null
				&& ee instanceof OOXMLException) {
			ee = ((OOXMLException) ee).getException();
		}

		return "";
	}

	public static void prepare() {
	}

	public static void showMessageOnUiThread(final Activity activity,
			final String message, final DialogInterface.OnDismissListener listener) {
		// runOnUiThread may run the task at once when already on the UI thread, or queue it
		// otherwise.
		try {
			activity.runOnUiThread(new MessageDisplayTask(activity, message,
					listener));
		} catch (Throwable e) {
			if (listener != null)
				listener.onDismiss(null);
		}
	}

	public static void showThrowable(Activity activity, Throwable t) {
		showThrowableWithListener(activity, t, null);
		// The trace is printed after the display request has been posted, not after the message is
		// seen.
		t.printStackTrace();
	}

	public static void showThrowableWithListener(Activity activity,
			Throwable t, final DialogInterface.OnDismissListener listener) {
		try {
			String message = extractMessage(activity, t);
			showMessageOnUiThread(activity, message, listener);
		} catch (Throwable e) {
			if (listener != null)
				listener.onDismiss(null);
		}
	}

	public static void launchErrorActivity(Activity activity, String message) {
		System.gc();
		System.gc();
		System.gc();

		// A null message closes the activity without showing the error page; otherwise
		// ErrorActivity is started first and the current one is then finished.
		if (message == null) {
			activity.finish();
		} else {
			Intent it = new Intent(activity, ErrorActivity.class);
			it.putExtra(EXTRA_ERROR, message);
			activity.startActivity(it);
			activity.finish();
		}
	}

	public static void showRootCause(Activity activity, Throwable t) {
		// extractMessage returns a non-null string, so this path always starts ErrorActivity.
		String message = extractMessage(activity, t);
		launchErrorActivity(activity, message);

	}

	public static void showErrorPage(Activity activity, String message) {
		launchErrorActivity(activity, message);
	}

	public static void reportThrowable(final Activity activity, Throwable t) {
		showRootCause(activity, t);
	}

	public static void reportMessage(final Activity activity, String message) {
		// The activity is finished when the message is dismissed, or at once if showing it fails.
		showMessageOnUiThread(activity, message, new ActivityFinisher(activity));
	}

	public static void reportThrowableAndFinish(final Activity activity,
			Throwable t) {
		showThrowableWithListener(activity, t, new ActivityFinisher(activity));
	}
}
