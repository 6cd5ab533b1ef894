/*
 * Performs one HTTP POST upload on an AsyncTask background thread and reports the outcome to an
 * UploadCallback on a given Looper's thread. onPreExecute takes a partial wake lock.
 * doInBackground streams the request body chunk by chunk, publishes progress, and then checks the
 * XML reply. Both normal and cancelled endings pass through deliverResult, which releases the lock
 * and posts exactly one failure, cancel or success runnable.
 */
package com.epson.gps.common.web.neorun;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.epson.gps.common.app.AppInfo;
import com.epson.gps.common.util.ByteArrays;
import com.epson.gps.common.util.FileUtils;
import com.epson.gps.common.util.StreamCloser;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import lombok.Getter;
import lombok.experimental.Accessors;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** 送信用タスク */
public final class UploadTask extends AsyncTask<UploadRequest, Long, UploadResult> {
	/**
	 * Bound to the constructor's looper; every owner callback is posted through it, so the owner
	 * runs on that looper's thread.
	 */
	private final Handler _handler;
	/**
	 * Held from onPreExecute until deliverResult, which keeps the CPU awake while bytes are being
	 * sent.
	 */
	private final PowerManager.WakeLock _wakeLock;
	/** タスクの親オブジェクト(呼び出し元) */
	@Accessors(prefix = "_")
	@Getter
	final UploadCallback _owner;

	/**
	 * コンストラクタ
	 *
	 * @param callback 呼び出し元
	 * @param looper   アップロード結果の表示に使うハンドラを生成する時に使う
	 */
	public UploadTask(UploadCallback callback, Looper looper) {
		this._owner = callback;
		this._handler = new Handler(looper);

		// アップロード中のスリープを抑制する
		PowerManager pm = (PowerManager) AppInfo.getApplication().getSystemService(Context.POWER_SERVICE);
		this._wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WAKELOCK_TAG_WEB_UPLOAD");
	}

	//-------------------------------------------------------------------------------------------
	// タスクの実行
	//-------------------------------------------------------------------------------------------

	/**
	 * アップロードタスクを停止する。
	 *
	 * @return true:停止要求を出した。 false:停止要求を出す前にタスクが終了
	 */
	public final boolean cancelTask() {
		// cancel(true) also interrupts the background thread. It returns false if the task has
		// already finished.
		return super.cancel(true);
	}

	@Override
	protected final void onPreExecute() {
		this._wakeLock.acquire();
		this._handler.post(new PreExecuteRunnable(this));
	}

	/**
	 * 送信用タスクの本体。 <h2>注意点</h2>
	 * <ul>
	 * <li>別スレッドで実行される。</li>
	 * <li>UIを操作する場合はメインスレッドからハンドラ経由で行う</li>
	 * </ul>
	 *
	 * @param request 送信情報
	 */
	@Override
	protected final UploadResult doInBackground(UploadRequest... request) {
		return this.upload(request);
	}

	private UploadResult upload(UploadRequest... request) {
		try {
			// Only the first request is used. An empty array throws
			// ArrayIndexOutOfBoundsException, which the catch reports as a system failure like any
			// other throwable.
			return this.performUpload(request[0]);
		} catch (Throwable t) {
			return UploadResult.failure(WebFailedException.ofSystem(t));
		}
	}

	@Override
	protected final void onProgressUpdate(Long... values) {
		// 進捗をハンドラ経由で通知する
		this._handler.post(new ProgressRunnable(this, values));
	}

	@Override
	protected final void onPostExecute(UploadResult result) {
		deliverResult(result);
	}

	@Override
	protected final void onCancelled(UploadResult result) {
		// AsyncTask calls this instead of onPostExecute after cancellation. The background result
		// is discarded and replaced by UploadResult.success(), which deliverResult routes to the
		// cancel callback.
		deliverResult(UploadResult.success());
	}

	/**
	 * Routing rule: a non-null error posts FailureRunnable. Otherwise a true success flag posts
	 * CancelRunnable and a false flag posts SuccessRunnable, which is why parseResponse marks a
	 * completed upload as success false with no error.
	 */
	private void deliverResult(UploadResult result) {
		// The isHeld check avoids releasing a lock that is not held, which throws for a
		// reference-counted wake lock.
		if (this._wakeLock.isHeld()) this._wakeLock.release();

		if (result.getError() != null) {
			this._handler.post(new FailureRunnable(this, result));
		} else if (result.isSuccess()) {
			// キャンセル
			this._handler.post(new CancelRunnable(this));
		} else {
			this._handler.post(new SuccessRunnable(this, result));
		}
	}

	//-------------------------------------------------------------------------------------------
	// 送信処理
	//-------------------------------------------------------------------------------------------

	private UploadResult performUpload(UploadRequest r) {
		DataOutputStream os = null;
		InputStream is = null;
		HttpURLConnection con = null;
		try {
			// The request is prepared before its length, URL and body are read. That length then
			// fixes the streaming mode and the progress total.
			r.prepareBody();
			final int contentLength = r.getContentLength();   // POSTするデータの全長

			con = (HttpURLConnection) new URL(
				r.getUrl() + r.getExtraQuery()).openConnection();
			con.setConnectTimeout(r.getConnectTimeout());
			con.setReadTimeout(r.getReadTimeout());
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			r.configureConnection(con);

			// SDKバージョンにより接続の維持を切り替える
			if (Build.VERSION.SDK_INT < 19) {
				con.setRequestProperty("Connection", "close");
			} else {
				con.setRequestProperty("Connection", "Keep-Alive");
			}

			// In fixed-length mode the bytes written below must add up to exactly contentLength.
			// Otherwise HttpURLConnection throws, and the catch blocks report it as a failure.
			con.setFixedLengthStreamingMode(contentLength);
			// ProgressRunnableにコンテントの長さと送信済みデータ量0を通知する
			this.publishProgress((long) contentLength, 0L);

			// 送信済みバイト数のカウンタ。コンテントの長さとセットで通知する。
			long contentSendCount = 0;
			os = new DataOutputStream(con.getOutputStream());

			final MultipartBody body = r.createBody();
			for (byte[] b; ;) {
				// Cancellation is checked before each chunk, so a cancel stops the upload at the
				// next chunk boundary. The returned value is discarded, because onCancelled
				// supplies its own.
				if (this.isCancelled()) {
					return UploadResult.success();
				}

				b = body.getTrailerBytes();
				// A null or zero-length chunk marks the end of the body.
				if (ByteArrays.isNullOrEmpty(b)) {
					break;
				}
				os.write(b);
				// For example, a 3000-byte body sent in 1000-byte chunks reports (3000,0),
				// (3000,1000), (3000,2000) and (3000,3000).
				contentSendCount += b.length;
				this.publishProgress((long) contentLength, contentSendCount);   // 送信済みデータ量を通知
			}

			os.flush();
			os.close();
			// Setting os to null stops the finally block from closing the stream a second time.
			os = null;

			// reset runs only after the whole body has been written. It is skipped on cancellation
			// or an exception.
			r.reset();

			if (this.isCancelled()) {
				return UploadResult.success();
			} else {
				final int httpStatus = con.getResponseCode();
				// Any status other than 200 becomes an HTTP error that carries the status code,
				// and the response body is not read.
				if (httpStatus == HttpURLConnection.HTTP_OK) {
					// httpStatusは200でもXMLにエラー情報が含まれることがある
					is = con.getInputStream();
					String uploadResult = FileUtils.readStreamToString(is);
					is.close();
					is = null;
					return parseResponse(uploadResult);
				} else {
					return UploadResult.failure(WebFailedException.httpError(httpStatus));
				}
			}

		} catch (MalformedURLException e) {
			// MalformedURLException and ProtocolException are subclasses of IOException. They must
			// stay caught above it so they are reported as system errors rather than network
			// errors.
			return UploadResult.failure(WebFailedException.ofSystem(e));
		} catch (ProtocolException e) {
			return UploadResult.failure(WebFailedException.ofSystem(e));
		} catch (SocketTimeoutException e) {
			return UploadResult.failure(WebFailedException.networkConnectionError(e));
		} catch (IOException e) {
			return UploadResult.failure(WebFailedException.networkConnectionError(e));
		} catch (Throwable t) {
			return UploadResult.failure(WebFailedException.ofSystem(t));
		} finally {
			StreamCloser.closeQuietly(os);
			StreamCloser.closeQuietly(is);
			if (con != null) con.disconnect();
		}
	}

	private static UploadResult parseResponse(String responseXml) {

		// エラーメッセージだった場合
		WebFailedException errorParseResult = ResponseParser.parseError(responseXml);
		// An error document recognised by ResponseParser takes precedence, and its failure is
		// returned without DOM parsing.
		if (errorParseResult != null) {
			return UploadResult.failure(errorParseResult);
		}

		ByteArrayInputStream xmlIn = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();

			xmlIn = new ByteArrayInputStream(responseXml.getBytes("UTF-8"));
			Document xml = builder.parse(xmlIn);
			xml.getDocumentElement().normalize();
			NodeList elemRoot = xml.getElementsByTagName("uploader");
			// Exactly one uploader element is required. Zero or several are reported as an illegal
			// response that carries the raw XML.
			if (elemRoot.getLength() != 1) {
				return UploadResult.failure(WebFailedException.illegalResponseXml(responseXml));
			}

			String uploadResult = ((Element) elemRoot.item(0))
									  .getAttribute("type");
			// The type attribute must equal "ok", ignoring case; any other value fails with the
			// raw XML.
			if (!"ok".equalsIgnoreCase(uploadResult)) {
				return UploadResult.failure(WebFailedException.illegalResponseXml(responseXml));
			}

			// 送信成功
			UploadResult ret = new UploadResult();
			// Success false with no error is the combination that deliverResult routes to
			// SuccessRunnable.
			ret._success = false;
			ret._error = null;
			return ret;
		} catch (ParserConfigurationException e) {
			return UploadResult.failure(WebFailedException.ofSystem(e));
		} catch (SAXException e) {
			// Parse, encoding and read failures all become illegal-response failures that keep the
			// raw reply text.
			return UploadResult.failure(WebFailedException.illegalResponse(responseXml, e));
		} catch (UnsupportedEncodingException e) {
			return UploadResult.failure(WebFailedException.illegalResponse(responseXml, e));
		} catch (IOException e) {
			return UploadResult.failure(WebFailedException.illegalResponse(responseXml, e));
		} finally {
			StreamCloser.closeQuietly(xmlIn);
		}
	}
}
