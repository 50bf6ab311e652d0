package com.lanrobex.sdk.word.demo.office.word;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;

import com.lanrobex.sdk.word.demo.api.OliveWordView;
import com.lanrobex.sdk.word.demo.office.word.view.WordView;

/**
 * The touch handler of a read-only OliveWordView. It consumes no event, so the view scrolls and
 * flings and MenuTouchHandler keeps the down point; a tap (an up within the slop of the down
 * point) puts the caret at the tapped place.
 */
public class GestureHandler extends MenuTouchHandler {

	public GestureHandler(OliveWordView view) {
		super(view, false);
	}

	@Override
	protected boolean handleTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP
				&& (int) (Math.abs(event.getX() - downX) + Math.abs(event.getY() - downY)) <= touchSlop) {
			WordView engine = view.engine;
			engine.commitSelection();
			engine.hitTestCaret(downX, downY);
		}
		return false;
	}

	@Override
	protected void prepareMenu(Menu menu) {
		this.menu = menu;
	}

	@Override
	public void onEnabledChanged(boolean enabled) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
