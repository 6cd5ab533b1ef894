/*
 * Tells the task's callback, through onPreExecute, that an authentication request is about to
 * start.
 */
package com.epson.gps.common.web.neorun;

final class AuthPreExecuteRunnable implements Runnable {
	final AuthRequestTask task;

	AuthPreExecuteRunnable(final AuthRequestTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.callback.onPreExecute();
	}
}
