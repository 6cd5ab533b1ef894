/*
 * Builds, as static methods over one host, the URLs the app opens or posts to. View pages and the
 * uploader XML endpoints are built on basePath. The AGPS and route endpoints are built on apiPath,
 * which lacks the "/view" segment. Redirect URLs carry the auth token and other values as query
 * parameters filled in with String.format.
 */
package com.epson.gps.common.web.neorun;

import com.epson.gps.common.util.UtcTimeZone;
import com.epson.gps.common.util.localestring.DefaultLocaleCountry;
import com.epson.gps.common.util.localestring.DefaultLocaleLanguage;
import com.epson.gps.common.util.localestring.FormatString;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** 連携用URL群*/
public final class NeoRunUrls {
	
	// The service's host; the system property neorun.baseHost points the app at another one
	// (the replacement service on this machine).
	private static final String baseHost = System.getProperty("neorun.baseHost", "https://webservice.example");
	/**
	 * Both paths are computed once when the class loads. The neorun.baseHost property must
	 * therefore be set before NeoRunUrls is first used, and later changes to it have no effect.
	 */
	private static final String basePath = baseHost + "/neo-run/user/view";
	private static final String apiPath = baseHost + "/neo-run/user";
	
	//-------------------------------------------------------------------------------------------
	// 各種画面へのアクセス
	//-------------------------------------------------------------------------------------------

	/** 通常の起動時に表示するページへのアクセス */
	public static String getDefaultLoginUrl(){
			return getLoginPageUrl();
	}

	public static String getLoginPageUrl() {
		return basePath + "/login.html";
	}

	/***
	 * 認証トークンを引き継いでログインするページURL
	 * @param authToken 認証トークン
	 */
	public static String getLoginRedirectUrl(final String authToken) {
		// authToken is inserted as given, so the caller must supply a value that is already valid
		// inside a query string.
		return String.format(
			basePath + "/loginredirectormobile.html?authToken=%1$s",
			authToken);
	}
	

	/** パスワード照会ページURL */
	public static String getPasswordInquiryUrl() {
		return basePath + "/passwordInquiry.html";
	}

	/** 認証URL */
	public static String getAuthUrl() {
		return basePath + "/uploader/auth.xml";
	}

	/** データアップロードURL */
	public static String getUploadUrl() {
		return basePath + "/uploader/datauploadmp.xml";
	}

	/***
	 * ロッククライミングトレーニングアップロード
	 */
	public static String getClimbingUploadUrl(){
		return basePath + "/uploader/datauploadmpclimbing.xml";
	}

	/** AGPSデータダウンロード サーバ→端末 */
	public static String getAgpsUrl() {
		return apiPath + "/agps";
	}
	/** 新規アカウント登録ページ */
	public static String getNewAccountUrl() {
		return basePath + "/newaccount.html";
	}

	/***
	 * 計画一覧取得
	 */
	public static String getClimbingPlanUrl(){
		return basePath + "/uploader/climbingplan.xml";
	}

	/***
	 * 目標計画一覧取得
	 */
	public static String getTargetClimbingPlanUrl(){
		return basePath + "/uploader/targetClimbingplan.xml";
	}

	/**
	 * ルート一覧取得
	 */
	public static String getRouteUrl() {
		return apiPath + "/route";
	}

	/***
	 * ロッククライミングのプラン登録ページを開く
	 *
	 * @param authToken            認証トークン
	 */
	public static String getRegistPlanRedirectUrl(final String authToken, int sitetype) {
		// Locale.US keeps %2$d in ASCII digits whatever the device locale, so a sitetype of 2
		// always gives "sitetype=2".
		return String.format(Locale.US,
			basePath + "/loginredirectorregistplan.html?authToken=%1$s&sitetype=%2$d",
			authToken, sitetype);
	}

	/** ウェブコンテントページURL */
	public static CharSequence getContentsForwardUrl(WebPage page) {
		// The page's contentCode becomes the CA value as a decimal string, so HELP gives CA=3. The
		// default locale's country and language objects are passed to FormatString for CN and LG.
		return new FormatString(
			basePath + "/contentsForward.html?CA=%1$s&CN=%2$s&LG=%3$s",
			Integer.toString(page.contentCode),
			new DefaultLocaleCountry(),
			new DefaultLocaleLanguage());
	}

	/***
 * ロッククライミングのプランページを開く
 *
 * @param authToken            認証トークン
 * @param climbingPlanId   　プランID
 */
	public static String getClimbingPlanRedirectUrl(final String authToken, final long climbingPlanId) {
		// "loginredirectorclimbingplan.html?authToken=xxxxxx&climbingPlanId=xxxxx"
		final String url = basePath + "/loginredirectorclimbingplan.html";
		return url + String.format(Locale.US, "?authToken=%1$s&climbingPlanId=%2$d", authToken, climbingPlanId);
	}


	/***
	 * クライミングのトレーニング詳細ページを開く
	 *
	 * @param authToken  認証トークン
	 * @param timeInMillis　 日時をミリ秒で指定
	 * @param productName 　プロダクト名
	 */
	public static String getTrainingDetailRedirectUrl(final String authToken, final long timeInMillis, String productName) {
		// クエリパラメーターの日時のフォーマット
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);

		// The timestamp is formatted in UTC with a fixed-width pattern. For example, 0
		// milliseconds always gives trainingStartDate=19700101000000, whatever the device's time
		// zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		format.setTimeZone(UtcTimeZone.UTC);
		String trainingStartDate = format.format(calendar.getTime());
		String url = basePath + "/loginredirectormobiledetail.html";
		// Only productName is percent-encoded, through android.net.Uri.encode. authToken and the
		// date are inserted unchanged.
		return url + String.format("?authToken=%1$s&trainingStartDate=%2$s&productName=%3$s", authToken, trainingStartDate, android.net.Uri.encode(productName));
	}
}
