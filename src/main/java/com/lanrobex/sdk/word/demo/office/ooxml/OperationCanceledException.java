package com.lanrobex.sdk.word.demo.office.ooxml;

/**
 * Ends a parse that was canceled; AbstractDocumentLoader.run reports it through canceled().
 */
public class OperationCanceledException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
