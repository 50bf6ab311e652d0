package com.lanrobex.sdk.word.demo.office.loader;

/**
 * 该接口定义了文档加载时的进度处理方法。
 * 
 * <p />
 * 加载过程中报告进度时，会调用的方法有：
 * <li><code>onProgress</code></li>
 * <br />
 * 当文档加载完成时，会调用的方法有：
 * <li><code>onComplete</code></li>
 * <br />
 * 若用户取消加载操作，那么就会调用 <li><code>onCancelled</code></li>
 * <br />
 * 当加载出现其它错误时（比如发生了异常），则会调用 <li><code>onError</code></li>
 * 
 */
public interface LoaderListener {
	/**
	 * when load is complete, call this method
	 */
	public void onComplete();

	/**
	 * if user force to cancel the loading, then call this method.
	 */
	public void onCancelled();

	/**
	 * when occur an error, call this method
	 * 
	 * @param t
	 *            The error that occurred.
	 */
	public void onError(Throwable t);

	/**
	 * when occur an progress, call this method
	 * 
	 * @param perent
	 *            current percent
	 */
	public void onProgress(int perent);

}
