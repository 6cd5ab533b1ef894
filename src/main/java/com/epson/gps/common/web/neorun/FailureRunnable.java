/*
 * Runs on UploadTask's handler thread when the result carries an error, and passes that error to
 * the owner's onFailure.
 */
package com.epson.gps.common.web.neorun;

import lombok.RequiredArgsConstructor;

/** 失敗時に実行するブロック */
@RequiredArgsConstructor
final class FailureRunnable implements Runnable {

	final UploadTask task;
	final UploadResult result;

	@Override
	public final void run() {
		this.task.getOwner().onFailure(this.result.getError());
	}
}
