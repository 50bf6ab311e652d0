package com.lanrobex.sdk.word.demo.office.loader;

/**
 * Thrown by BackgroundLoader.checkCancelled() once the load is cancelled; run() reports it through
 * onCancelled.
 */
public class CancelledException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
