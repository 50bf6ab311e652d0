package com.lanrobex.sdk.word.demo.office.word.loader.docx.values;

import java.lang.ref.WeakReference;

/**
 * Base of the small listeners that report a child element's value back to the handler that
 * created them. The handler is held weakly; its callers name the reference owner, ownerRef,
 * handlerRef, consumer, consumerRef or parentRef, which all hold the same reference.
 */
public class GenericHandler<T> {
	protected WeakReference<T> owner;
	protected WeakReference<T> ownerRef;
	protected WeakReference<T> handlerRef;
	protected WeakReference<T> consumer;
	protected WeakReference<T> consumerRef;
	protected WeakReference<T> parentRef;

	public GenericHandler(T handler) {
		owner = ownerRef = handlerRef = consumer = consumerRef = parentRef = new WeakReference<T>(handler);
	}
}
