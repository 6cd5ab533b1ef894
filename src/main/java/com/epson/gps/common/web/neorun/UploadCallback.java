package com.epson.gps.common.web.neorun;

/** アップロードタスクのコールバック */
public interface UploadCallback {
	
	/** メインスレッドにより実行する*/
	void onSuccess();
	
	
	/***
	 * 送信失敗。メインスレッドにより実行する
	 * @param error 発生したエラーの情報
	 */
	void onFailure(WebFailedException error);

	
	/** メインスレッドにより実行する */
	void onCancel();
	
}
