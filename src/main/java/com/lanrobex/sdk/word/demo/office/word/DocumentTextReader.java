/*
 * Recomputes document statistics into a WordCounter on a background thread by walking the text
 * paragraph by paragraph, and reports progress to an optional listener. The fields nextRunTime,
 * worker and listener are shared between the caller's thread and the worker, and the sink doubles
 * as the lock and wait/notify monitor for all of them. start() creates the worker and schedules an
 * immediate pass. reset() schedules another pass, and a pass already running abandons its work and
 * restarts. stop() clears worker, so the thread returns at its next check.
 */
package com.lanrobex.sdk.word.demo.office.word;

import android.os.SystemClock;

import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.props.ListProperties2;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphProperties;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyType;
import com.lanrobex.sdk.word.demo.office.word.util.NumberingUtil;
import com.lanrobex.sdk.word.demo.office.word.boxes.numbering.DocBoxesModel;
import com.lanrobex.sdk.word.demo.office.word.layout.box.Box;
import com.lanrobex.sdk.word.demo.office.word.layout.box.BoxIterator;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TextBox;
import com.lanrobex.sdk.word.demo.office.word.layout.box.ListItemInfo;

import java.util.List;

/**
 * Asynchronous {@link WordCounter} updater.  
 *
 */
public class DocumentTextReader {
	/**
	 * Interface to receive WordCounter update notifications from DocumentTextReader.
	 *
	 */
	public interface ProgressListener {
		/**
		 * Called on the worker thread with the live sink itself, so the listener may see it
		 * between reset, partial updates and finish.
		 */
		public void onSinkUpdated(WordCounter sink);
	};
	
	/**
	 * Characters added between listener notifications; also caps the size of each text chunk read.
	 */
	private static final int NOTIFY_INTERVAL = 2000;
	/**
	 * Delay used by reset when no listener is attached.
	 */
	private static final long IDLE_DELAY_MS = 10000;
	
	private final DocumentModel document;
	private final DocBoxesModel boxModel;
	
	private final WordCounter sink = new WordCounter();
	private ProgressListener listener;
	
	/**
	 * Elapsed-realtime millisecond at which the next pass should start, or -1 when none is
	 * pending; a value of 0 or more seen during a pass means a reset was requested.
	 */
	private long nextRunTime;
	/**
	 * Identity of the current task; any task for which this != worker stops at its next check.
	 */
	private ExtractionTask worker;
	
	public DocumentTextReader(DocumentModel document, DocBoxesModel boxModel) {
		this.document = document;
		this.boxModel = boxModel;
	}
	
	public WordCounter getStatistics() {
		return sink;
	}
	
	private class ExtractionTask implements Runnable {

		public void run() {
		    // Each iteration of this loop is one full pass over the document.
		    while (this == worker) {				
				// wait for the nearest scheduled time, or until explicitly rescheduled
				while (nextRunTime < 0) {					
					synchronized (sink) {
						try {
                            if (nextRunTime < 0) sink.wait();
                            } catch (InterruptedException e) {
                            
                        }
					}		
                    if (this != worker) return;
				}			
				long now;
				// Loops because wakeups can come early and reset can move nextRunTime while
				// waiting.
				while ((now = SystemClock.elapsedRealtime()) < nextRunTime) {					
					synchronized (sink) {
						try {
                            sink.wait(nextRunTime - now);
                            } catch (InterruptedException e) {
                            
                        }
					}
					if (this != worker) return;
				}			
				// Cleared before the pass so a reset during the pass shows up as nextRunTime >= 0.
				nextRunTime = -1;
				
				// reset the sink state
				synchronized (sink) {
					sink.reset();
				}				
				notifyListener();
				
				ParagraphProperties props = new ParagraphProperties();
				
				int textLength = document.getTextLength();
				DocumentContext dc = document.getDocument();
				int notifyCountdown = NOTIFY_INTERVAL;
				int p = 0;
				while (p < textLength) {
					// get paragraph
					int paragraphRun = document.countToEnd(p, PropertyType.paragraphProperties);
					int sectionRun = document.countToEnd(p, PropertyType.sectionProperties);
					
					 // check worker validity and exit if changed
					 if (this != worker) {
						 return;
					 }
					// check whether sink has been reset
					if (nextRunTime >= 0) {
						break;
					}					
					synchronized (sink) {
						sink.resetRunLength();
					}										
					props.update(dc, document, p);										
					ListProperties2 list = props.getListProperties();
					if (list != null) {
						String number = extractText(props);
						int suffix = list.getLevelIndent();
						if (this == worker) {
							// check whether sink has been reset
							if (nextRunTime >= 0) {
								break;
							}
							synchronized (sink) {
								sink.addTextWithFlag(number, suffix);
							}
							// The label can push the countdown below zero, so it is wrapped:
							// countdown 5 and a 12-character label give -7, then -7 % 2000 = -7,
							// plus 2000 = 1993.
							notifyCountdown -= number.length();
							if (notifyCountdown <= 0) {
								notifyCountdown %= NOTIFY_INTERVAL;
								notifyCountdown += NOTIFY_INTERVAL;
								notifyListener();
							}
						}
					}
					
					// Excludes the paragraph's last character: p=100 and paragraphRun=10 read
					// positions 100 to 108, and 109 is skipped by p++.
					final int endPos = p + paragraphRun - 1;
					int chunkSize = 0;
					while (p < endPos) {				
						// Chunks end exactly when the countdown reaches zero: countdown 500 with
						// 1200 characters left reads 500, notifies, then reads 700.
						chunkSize = Math.min(endPos - p, notifyCountdown);
						CharSequence cs = document.getText(p, chunkSize);
						// Checked after reading, so a chunk read during a reset is dropped; the
						// check further down then leaves the paragraph loop.
						if (nextRunTime >= 0) {
							break; // sink reset
						}		
						synchronized (sink) {
							sink.addText(cs);
						}
						notifyCountdown -= chunkSize;
						if (notifyCountdown == 0) {
							notifyCountdown = NOTIFY_INTERVAL;
							notifyListener();
						}	
						p += chunkSize;
					}
					if (this != worker) return; // worker changed
					// check whether sink has been reset
					if (nextRunTime >= 0) {
						break;
					}
					synchronized (sink) {
						if (sectionRun == paragraphRun) {
							sink.setSectionCount(sink.getSectionCount() + 1);
						}
						sink.endSegment();
						// step over the paragraph's last character
						p++;
					}
				}
			// Only a pass that reached the end without a reset or stop is finished.
			if (this == worker && nextRunTime < 0) {
				synchronized (sink) {
					sink.finish();
				}
				notifyListener();
			}
			}
        }
	}

	/**
	 * Finds the layout box at the paragraph start through the deepest iterator of the offset path
	 * and, when it is a type-0 text box with list info, formats its list label; any missing step
	 * gives "".
	 */
	private String extractText(ParagraphProperties props) {
		
		String result = "";
		List<BoxIterator> iterators = boxModel.getOffsetPath(props.getStartPos(), null);
		int last = iterators.size() - 1;
		if (last >= 0) {
			BoxIterator it = iterators.get(last);
			if (it.hasNext()) {
				Box box = it.getCurrentBox();
				if (box.getType() == 0) {
					TextBox line = (TextBox)box;
					ListItemInfo li = line.getListItemInfo();
					if (li != null) {
						DocumentContext dc = document.getDocument();
						result = NumberingUtil.formatListText(dc, li, props);								
						if (result == null) {
							// text not available, leaving blank
							result = "";
						} 
					}
				}
			}
		}
		return result;
	}

	/**
	 * The listener is read under the lock but called outside it, so threads calling reset,
	 * setListener or stop are not blocked by the callback.
	 */
	private void notifyListener() {
		
		ProgressListener l;
		synchronized (sink) {
			l = listener;
		}
		if (l != null) {
			l.onSinkUpdated(sink);
		}
	}
	
	/**
	 * Each call moves the start time forward, so repeated calls without a listener keep postponing
	 * the pass by ten seconds.
	 */
	public void reset() {
		
		synchronized (sink) {
			scheduleAt(listener == null ? IDLE_DELAY_MS : 0);
		}
	}
	
	private void scheduleAt(long delay) {
		if (delay < 0) throw new AssertionError();
		
		synchronized (sink) {
			nextRunTime = SystemClock.elapsedRealtime() + delay;
			// Wakes the worker from either wait loop so it re-reads nextRunTime.
			sink.notifyAll();
		}
	}		
	
	public void setListener(ProgressListener listener) {
		synchronized (sink) {
			this.listener = listener;
			// Attaching a listener while a pass is pending pulls that pass forward to now.
			if (listener != null && nextRunTime >= 0) {
				scheduleAt(0);
			}	
		}
	}
	
	/**
	 * worker is set before the thread starts; a second call replaces it, and the earlier thread
	 * returns at its next check.
	 */
	public void start() {
		synchronized (sink) {
			worker = new ExtractionTask();
			scheduleAt(0);
		}
		new Thread(worker).start();
	}
	
	public void stop() {
		synchronized (sink) {
			worker = null;
			// Wakes a waiting worker so it sees worker == null and returns.
			sink.notifyAll();
		}
		
	}
}
