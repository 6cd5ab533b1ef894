/*
 * Posted from UploadTask.onPreExecute to run on the handler's thread, where it reads the task's
 * owner.
 */
package com.epson.gps.common.web.neorun;

import lombok.RequiredArgsConstructor;

/** アップロードタスク開始時に実行するブロック */
@RequiredArgsConstructor
final class PreExecuteRunnable implements Runnable {
	final UploadTask uploadTask;

	@Override
	public final void run() {
		final UploadCallback owner = this.uploadTask.getOwner();
	}
}
