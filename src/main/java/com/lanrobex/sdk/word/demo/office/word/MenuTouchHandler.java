/*
 * Base class for a touch handler over an OliveWordView, with a static helper that shows or hides a
 * menu item and its submenu. onTouchEvent wraps the subclass's handleTouch: it clears suppression
 * on each ACTION_DOWN, records the down point when handleTouch does not consume it, and cancels a
 * pending long-press task on other actions or on movement beyond touchSlop. setScale turns the dp
 * constants into the pixel thresholds used there.
 */
package com.lanrobex.sdk.word.demo.office.word;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;

import com.lanrobex.sdk.word.demo.api.OliveWordView;
import com.lanrobex.sdk.word.demo.office.word.view.WordView;

import java.util.TimerTask;

public abstract class MenuTouchHandler {
    /**
     * A missing item is ignored; submenu entries get both visibility and enabled state from the
     * flag, while the item itself only gets visibility.
     */
    public static void setMenuItemVisible(Menu menu, int itemId,
            boolean visible) {
    	
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setVisible(visible);
            if (item.hasSubMenu()) {
                SubMenu subMenu = item.getSubMenu();
                int count = subMenu.size();
                for (int i = 0; i < count; ++i) {
                	MenuItem subItem = subMenu.getItem(i);
                    subItem.setVisible(visible);
                    subItem.setEnabled(visible);
                }
            }
        }
    }
	
	/**
	 * Scaled by setScale as value * scale / 72.
	 */
	private static final int HANDLE_DP = 15;
	private static final int SLOP_DP = 5;
	
	protected int edgeWidth = 30;
	protected int touchSlop = 10;
	
	OliveWordView view;
	boolean editMode;
	
	/**
	 * Cleared at each ACTION_DOWN; while set, events skip handleTouch and are reported as handled.
	 */
	private boolean touchSuppressed;
	private TimerTask longPressTask;

	public int downX;

	public int downY;
	
	Menu menu = null;
	
	public MenuTouchHandler(OliveWordView view, boolean editMode) {
		this.view = view;
		this.editMode = editMode;
	}
	
	protected abstract boolean handleTouch(MotionEvent event);

	protected abstract void prepareMenu(Menu menu);
	
	public void disable() {
	}
	
	/**
	 * Drops the reference without cancelling the task.
	 */
	public void destroy() {
	    longPressTask = null;
	}
	
	
	public void onShow() {

	}
	
	public void onHide() {
		
	}
	
	public final boolean onTouchEvent(MotionEvent event) {
		
		boolean result = true;
		if (result) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchSuppressed = false;
			} 
			if (!touchSuppressed) {			
				result = handleTouch(event);		
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The down point is recorded only when the subclass did not consume
					// ACTION_DOWN.
					if (!result) {
						WordView engine = view.engine;
						if (this.longPressTask != null) {
							longPressTask.cancel();
						}
						this.downX = (int) event.getX();
						this.downY = (int) event.getY();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// Manhattan distance from the down point: down at (100,100) and move to
					// (106,105) gives 11, which exceeds the default slop of 10.
					if (longPressTask != null 
							&& (int)(Math.abs(event.getX() - downX) + Math.abs(event.getY() - downY)) > touchSlop) {
						longPressTask.cancel();
						longPressTask = null;
					}					
					break;
				// Any other action, such as up or cancel, ends a pending long press.
				default:
					if (longPressTask != null) {
						longPressTask.cancel();
						longPressTask = null;
					}
				}
			} else {
				result = true;
			}
		}
        return result;
    }
   
	public abstract void onEnabledChanged(boolean enabled);
	
	public boolean isInEditMode() {
	    return editMode;
	}
	
	public void setScale(float scale) {
        // With scale 144, edgeWidth = 15*144/72 = 30 and touchSlop = 5*144/72 = 10, the same as
        // the defaults.
        edgeWidth = (int) (HANDLE_DP * scale / 72.0);
        touchSlop = (int) (SLOP_DP * scale / 72.0);
	}
	
	public abstract boolean onKeyDown(int keyCode, KeyEvent event);
	public void clearMenu() {
		menu = null;	
	}
	
}
