package com.lanrobex.sdk.word.demo.office.util;

/**
 * This is used to observe progress of some task. Subclasses can internally redefine the range of progress values that gets mapped to the range presented to onProgress. This class can be
 * used to divide a long task into multiple subtasks, to output progress informations for these subtasks, without having to do explicit nesting of observers. Instead we can use 'setRange' and
 * thus expose different ranges of subtasks without having to store this temporary state.
 * 
 * 
 */
public abstract class ProgressObserver {
	/** Redefine this to use a different granularity */
	private int maxProgress = 1000;

	/** Redefine this to change the starting point */
	private int baseProgress = 0;

	/**
	 * Last value passed to notifyProgress
	 */
	private int lastProgress = 0;

	/**
	 * The size of the output range starting at baseProgress
	 */
	private int rangeSize = 1000;

	/**
	 * Null-tolerant wrappers so callers can pass a null observer to mean "no progress reporting".
	 */
	public static void notifyProgressOf(ProgressObserver observer, int i) {
		if (observer == null)
			return;
		observer.notifyProgress(i);
	}

	public static void advanceOf(ProgressObserver observer, int i) {
		if (observer == null)
			return;
		observer.advance(i);
	}

	public static void setRangeOf(ProgressObserver observer, int minProgress, int maxProgress, int range) {
		if (observer == null)
			return;
		observer.setRange(minProgress, maxProgress, range);
	}

	/**
	 * Maps i from [0, maxProgress] onto [baseProgress, baseProgress + rangeSize]. After
	 * setRange(200, 600, 50), notifyProgress(25) reports 200 + 25 * 400 / 50 = 400. The
	 * multiplication comes first so that small ranges keep their precision.
	 */
	public final void notifyProgress(int i) {
		assert (i >= 0 && i <= maxProgress);
		lastProgress = i;
		onProgress(baseProgress + i * rangeSize / maxProgress);
	}

	/**
	 * Adds to the last reported value. setRange resets that value to 0, so advances count from the
	 * start of the current subrange.
	 */
	public final void advance(int i) {
		assert (i >= 0);
		notifyProgress(lastProgress + i);
	}

	/**
	 * @param ratio
	 *            [in] The progress mapped into the current output range
	 */
	protected abstract void onProgress(int ratio);

	/**
	 * The maxProgress parameter is the end of the output window. The field this.maxProgress
	 * becomes the input scale 'range'. A range of 0 passes the assert, but every later
	 * notifyProgress would divide by zero.
	 */
	public final void setRange(int minProgress, int maxProgress, int range) {
		assert (minProgress >= 0 && minProgress <= maxProgress && maxProgress <= 1000 && range >= 0);
		baseProgress = minProgress;
		rangeSize = maxProgress - minProgress;
		this.maxProgress = range;
		lastProgress = 0;
	}
}
