/*
 * Lists the web content pages with their numeric codes; getContentsForwardUrl sends the code as
 * the CA query value, for example HELP as 3.
 */
package com.epson.gps.common.web.neorun;

/** NeoRunUrls.getContentsForwardUrl(WebPage)の引数値リスト コンテンツIDと対応させる*/
public enum  WebPage {
	/** ログインID/パスワード入力画面*/
	LOGIN(0),
	/** 本サービスで取得するデータについてのご説明*/
	PRIVACY_STATEMENT(1),
	/** 利用規約HTML*/
	USER_POLICY(2),
	/** ヘルプHTML*/
	HELP(3),
	/** センシングサービスガイドHTML*/
	SENSING_SERVICE_GUIDE(4);

	WebPage(int code){
		this.contentCode = code;
	}
	
	public int contentCode;
}
