package com.lanrobex.sdk.word.demo.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;

import com.lanrobex.sdk.word.demo.api.CommentListener;
import com.lanrobex.sdk.word.demo.api.HyperlinkListener;
import com.lanrobex.sdk.word.demo.api.NoteListener;
import com.lanrobex.sdk.word.demo.api.OliveWordOperator;
import com.lanrobex.sdk.word.demo.api.OliveWordView;
import com.lanrobex.sdk.word.demo.api.ProgressListener;

import java.util.ArrayList;

/**
 * The host app's part: holds an OliveWordView, opens the file of its Intent (with the "password"
 * extra when it is encrypted) and prints what the listener receives.
 */
public class ExampleActivity extends Activity implements ProgressListener, CommentListener, HyperlinkListener, NoteListener {
	OliveWordOperator operator;
	OliveWordView view;
	int progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		operator = new OliveWordOperator(this, this);
		view = new OliveWordView(this, null);
		setContentView(view);
		try {
			operator.init(view, getIntent().getData());
			// An unrecognised format has started the error page and finished this activity.
			if (!isFinishing()) {
				operator.start(operator.isEncrypted(), getIntent().getStringExtra("password"));
			}
		} catch (Exception e) {
			System.out.println("error: " + e);
		}
	}

	public void notifyProgress(int progress) {
		this.progress = progress;
		System.out.println("progress: " + progress);
	}

	public void getComment(ArrayList<String[]> comments) {
		for (String[] comment : comments) {
			System.out.println("comment: " + comment[0] + ": " + comment[1]);
		}
	}

	public void getHyperlink(String url) {
		System.out.println("link: " + url);
	}

	public void getNote(SparseArray<String> note) {
		for (int i = 0; i < note.size(); i++) {
			System.out.println((note.keyAt(i) == FOOTNOTE ? "footnote: " : "endnote: ") + note.valueAt(i));
		}
	}
}
