/*
 * Runs on UploadTask's handler thread when an upload ends without an error or cancellation, and
 * calls the owner's onSuccess.
 */
package com.epson.gps.common.web.neorun;

import lombok.RequiredArgsConstructor;

/** アップロードが正常にパースした結果、サーバから正常だった時に実行するブロック */
@RequiredArgsConstructor
final class SuccessRunnable implements Runnable {

	final UploadTask task;
	final UploadResult result;

	@Override
	public final void run() {
		this.task.getOwner().onSuccess();
	}
}
