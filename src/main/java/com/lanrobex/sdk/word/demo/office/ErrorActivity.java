package com.lanrobex.sdk.word.demo.office;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lanrobex.sdk.word.demo.office.error.ErrorReporter;

/**
 * The error page: shows the message that ErrorReporter puts in its Intent.
 */
public class ErrorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setText(getIntent().getStringExtra(ErrorReporter.EXTRA_ERROR));
		setContentView(message);
	}
}
