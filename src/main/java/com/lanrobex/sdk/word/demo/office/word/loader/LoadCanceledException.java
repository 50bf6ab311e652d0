package com.lanrobex.sdk.word.demo.office.word.loader;

/**
 * Ends a load that was canceled; AbstractDocumentLoader.run reports it through canceled().
 */
public class LoadCanceledException extends Exception {
	private static final long serialVersionUID = 1L;
}
