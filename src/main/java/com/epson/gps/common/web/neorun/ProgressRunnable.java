/*
 * Posted for each publishProgress call to run on the handler's thread. params[0] is the total body
 * length and params[1] is the number of bytes sent so far.
 */
package com.epson.gps.common.web.neorun;

import lombok.RequiredArgsConstructor;

/** データ送信中に実行するブロック */
@RequiredArgsConstructor
final class ProgressRunnable implements Runnable {
	final UploadTask uploadTask;
	final Long[] params;

	@Override
	public final void run() {
		final UploadCallback owner = this.uploadTask.getOwner();
		{
			final long contentLength = this.params[0];    // アップロードデータの全長
			final long contentSendCount = this.params[1]; // アップロード済みデータの全長
		}
	}
}
