package com.lanrobex.sdk.word.demo.office.loader;

/**
 * 加载器 该类是一个抽象类，它在后台线程中执行文档加载，并通过监听器报告加载结果。
 * 
 */
public abstract class BackgroundLoader extends Thread {
	/**
	 * 构造器
	 * 
	 * @param listener
	 *            接口用于监测进度
	 */
	public BackgroundLoader(LoaderListener listener) {
		this.listener = listener;
	}

	/**
	 * 取消
	 */
	public void cancel() {
		cancelled = true;
	}

	/**
	 * 若已被取消，则抛出 CancelledException
	 */
	public void checkCancelled() {
		if (cancelled)
			throw new CancelledException();
	}

	/**
	 * 执行文档读入操作，由子类实现
	 */
	public abstract void doWork() throws Exception;

	/**
	 * Exactly one of onComplete, onCancelled or onError ends each run. A throw from onComplete
	 * itself also ends in onError.
	 */
	@Override
	public final void run() {
		try {
			doWork();
			listener.onComplete();
		} catch (CancelledException e) {
			listener.onCancelled();
		} catch (Throwable e) {
			listener.onError(e);
		}
	}

	/**
	 * 开始
	 */
	public void execute() {
		// The flag is cleared before the thread starts, so a cancel() made after execute() still takes effect.
		cancelled = false;
		start();
	}

	/** 监听文档读入时的进度 */
	protected LoaderListener listener;

	/** 标记用户是否不想继续读取文档了 */
	protected volatile boolean cancelled;
}
