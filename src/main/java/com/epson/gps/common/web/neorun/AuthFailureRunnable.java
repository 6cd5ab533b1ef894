/*
 * Delivers a failed authentication result to the task's callback by passing the stored failure to
 * onError.
 */
package com.epson.gps.common.web.neorun;

final class AuthFailureRunnable implements Runnable {
	final AuthRequestTask task;
	final AuthResult result;

	AuthFailureRunnable(final AuthRequestTask task, final AuthResult result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public final void run() {
		this.task.callback.onError(this.result.failure);
	}
}
