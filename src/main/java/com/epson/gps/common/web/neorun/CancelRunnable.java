/*
 * Runs on UploadTask's handler thread when an upload ends by cancellation, and calls the owner's
 * onCancel.
 */
package com.epson.gps.common.web.neorun;

import lombok.RequiredArgsConstructor;

/** キャンセル時に実行するブロック */
@RequiredArgsConstructor
final class CancelRunnable implements Runnable {

	final UploadTask task;

	@Override
	public final void run() {
		this.task.getOwner().onCancel();
	}

}
