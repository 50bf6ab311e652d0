package com.lanrobex.sdk.word.demo.office.word.document2;

import java.util.Iterator;

/**
 * Walks the boundaries of a ranges tree in position order.
 */
public interface PropertyCursor extends Iterator {
	int getCurrentStart();

	DocumentRunsListener nextRange();
}
