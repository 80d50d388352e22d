package com.tencent.qqlive.mediaplayer.vodcgi;

/**
 * Shared cancel contract for request steps; having nothing to cancel also counts as success.
 */
public interface Cancellable {
	/**
	 * Cancels this task.
	 * 
	 * @return <tt>true</tt> if the task was cancelled or there was nothing to
	 *         cancel
	 */
	boolean cancel();

}
