/*
 * Records the subclass's modification count when constructed; checkValidity throws
 * ConcurrentModificationException once that count has changed.
 */
package com.lanrobex.sdk.word.demo.office.util;

import java.util.ConcurrentModificationException;

public abstract class ModCountGuard
{
	protected ModCountGuard()
	{
		initialModCount = currentModCount();
	}

	protected final void checkValidity() {
		if (initialModCount != currentModCount())
			throw new ConcurrentModificationException();
	}

	protected abstract int currentModCount();

	private final int initialModCount;
}
