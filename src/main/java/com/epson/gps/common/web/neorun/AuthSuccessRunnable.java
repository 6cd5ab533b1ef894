/*
 * Delivers a successful authentication result, unchanged, to the task's callback through
 * onResponse.
 */
package com.epson.gps.common.web.neorun;

final class AuthSuccessRunnable implements Runnable {
	final AuthRequestTask task;
	final AuthResult result;

	AuthSuccessRunnable(final AuthRequestTask task, final AuthResult result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public final void run() {
		this.task.callback.onResponse(this.result);
	}
}
