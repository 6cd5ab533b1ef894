/*
 * Runs a login POST on a background thread and turns the server's XML reply into an AuthResult
 * holding the auth token and the session cookie. onPreExecute takes a wake lock and posts the
 * start notice. doInBackground sends the request and parses the reply. onPostExecute releases the
 * lock and posts either the success or the failure runnable. Every callback call goes through a
 * Handler on the Looper given to the constructor, so it runs on that Looper's thread. Each error,
 * from HTTP status to malformed XML, ends as an AuthResult with its failure field set rather than
 * as a thrown exception.
 */
package com.epson.gps.common.web.neorun;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.epson.gps.common.app.AppInfo;
import com.epson.gps.common.util.FileUtils;
import com.epson.gps.common.util.StreamCloser;
import com.epson.gps.common.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class AuthRequestTask extends AsyncTask<LoginRequest, Object, AuthResult> {
	/**
	 * Read by the runnables in this package, which call it on the handler's thread.
	 */
	final ResponseCallback callback;
	/**
	 * Bound to the caller's Looper; every callback runnable is posted here.
	 */
	private final Handler handler;
	/**
	 * Held from onPreExecute until onPostExecute, so it spans the whole background request.
	 */
	private final PowerManager.WakeLock wakeLock;

	@Override
	protected final AuthResult doInBackground(final LoginRequest[] params) {
		// Only the first request is sent; any further entries in the array are ignored.
		return performRequest(params[0]);
	}

	@Override
	protected final void onPostExecute(final AuthResult result) {
		// The isHeld check skips release when the lock is no longer held.
		if (this.wakeLock.isHeld()) {
			this.wakeLock.release();
		}

		// A null failure is the only sign of success; performRequest sets failure on every error
		// path.
		if (result.failure == null) {
			this.handler.post(new AuthSuccessRunnable(this, result));
		} else {
			this.handler.post(new AuthFailureRunnable(this, result));
		}

	}

	public AuthRequestTask(final ResponseCallback callback, final Looper looper) {
		this.callback = callback;
		this.handler = new Handler(looper);
		PowerManager pm = (PowerManager) AppInfo.getApplication().getSystemService("power");
		this.wakeLock = pm.newWakeLock(1, "WAKELOCK_TAG_WEB_AUTH");
	}

	@Override
	protected final void onPreExecute() {
		// Acquired before doInBackground starts, so the device stays awake while the request is in
		// flight.
		this.wakeLock.acquire();
		this.handler.post(new AuthPreExecuteRunnable(this));
	}

	private static AuthResult performRequest(LoginRequest request) {
		HttpURLConnection connection = null;
		DataOutputStream out = null;
		InputStream in = null;

		AuthResult failedResult;
		try {
			// prepareBody runs before configureConnection and createBody, which in the request
			// types here read the body it builds.
			request.prepareBody();
			connection = (HttpURLConnection) (new URL(request.getUrl() + ""))
				.openConnection();
			// Both timeouts come from the request and are in milliseconds; the request types here
			// use 30000, which is 30 seconds.
			connection.setConnectTimeout(request.getConnectTimeout());
			connection.setReadTimeout(request.getReadTimeout());
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			// The Connection header below is set after configureConnection, so it replaces any
			// value the request puts there.
			request.configureConnection(connection);
			// API levels below 19 get Connection: close; later ones ask for Keep-Alive.
			if (Build.VERSION.SDK_INT < 19) {
				connection.setRequestProperty("Connection", "close");
			} else {
				connection.setRequestProperty("Connection", "Keep-Alive");
			}

			out = new DataOutputStream(connection.getOutputStream());
			MultipartBody multipart = request.createBody();
			// Only the body's header bytes are written, and closing the stream ends the upload
			// before the response code is read.
			out.write(multipart.getHeaderBytes());
			out.flush();
			out.close();
			// getResponseCode waits for the reply; any status other than 200 becomes an HTTP
			// failure carrying that code.
			int responseCode = connection.getResponseCode();
			String cookie;
			if (responseCode == 200) {
				// The Set-cookie value is stored as the session cookie that the request types here
				// send back in their cookie header.
				cookie = connection.getHeaderField("Set-cookie");
				in = connection.getInputStream();
			} else {
				WebFailedException failure = WebFailedException.httpError(responseCode);
				AuthResult errorResult = AuthResult.ofFailure(failure);
				return errorResult;
			}

			// The whole reply is read as text and the stream closed before parsing starts.
			String text = FileUtils.readStreamToString(in);
			in.close();
			String token = parseAuthToken(text);
			AuthResult result = new AuthResult();
			// text carries the auth token, token the session cookie
			result.text = token;
			result.token = cookie;
			return result;
		} catch (UnsupportedEncodingException e) {
			// This branch does not return here; it falls through to the return after the finally
			// block with the same result.
			failedResult = AuthResult.ofFailure(WebFailedException.ofSystem(e));
		} catch (SocketTimeoutException e) {
			// A timeout gets the same network failure as any other I/O error; it needs its own
			// catch only because it is an IOException subclass.
			failedResult = AuthResult.ofFailure(WebFailedException.networkConnectionError(e));
			return failedResult;
		} catch (IOException e) {
			failedResult = AuthResult.ofFailure(WebFailedException.networkConnectionError(e));
			return failedResult;
		} catch (WebFailedException e) {
			failedResult = AuthResult.ofFailure(e);
			return failedResult;
		} catch (Throwable e) {
			failedResult = AuthResult.ofFailure(WebFailedException.ofSystem(e));
			return failedResult;
		} finally {
			// closeQuietly handles streams left open when an exception came before their own close
			// call.
			StreamCloser.closeQuietly(out);
			StreamCloser.closeQuietly(in);
			if (connection != null) {
				connection.disconnect();
			}

		}

		return failedResult;
	}




	/**
	 * Throws any server error found in the reply. It then requires exactly one uploader element
	 * holding exactly one auth element, which holds exactly two param elements. The result param
	 * must have the value ok in any case, and the authToken param must be non-blank. For example,
	 * params result=OK and authToken=abc return abc, while result=NG throws. Parser setup problems
	 * become system failures, and text that cannot be parsed becomes an illegal-response failure
	 * carrying that text.
	 */
	private static String parseAuthToken(String text) throws WebFailedException {
		// A server error reported in the reply is thrown as is, before any structure check.
		WebFailedException error = ResponseParser.parseError(text);
		if (error != null) {
			throw error;
		} else {
			ByteArrayInputStream stream = null;

			String result;
			try {
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				stream = new ByteArrayInputStream(text.getBytes("UTF-8"));
				Document document = builder.parse(stream);
				Element documentElement = document.getDocumentElement();
				documentElement.normalize();
				NodeList uploaderElements = document.getElementsByTagName("uploader");
				if (uploaderElements.getLength() != 1) {
					throw WebFailedException.illegalResponseXml(text);
				}

				// getElementsByTagName searches all descendants, so an auth element nested deeper
				// inside uploader also counts.
				NodeList authElements = ((Element) uploaderElements.item(0)).getElementsByTagName("auth");
				if (authElements.getLength() != 1) {
					throw WebFailedException.illegalResponseXml(text);
				}

				NodeList paramElements = ((Element) authElements.item(0)).getElementsByTagName("param");
				if (paramElements.getLength() != 2) {
					throw WebFailedException.illegalResponseXml(text);
				}

				boolean isOk = false;
				String authToken = null;

				// Nodes of other types are skipped. If two params share a type, the later one
				// wins, so two result params leave authToken null and fail below.
				for (int i = 0; i < paramElements.getLength(); ++i) {
					Node paramNode = paramElements.item(i);
					if (paramNode.getNodeType() == 1) {
						Element paramElement = (Element) paramNode;
						String type = paramElement.getAttribute("type");
						if ("result".equalsIgnoreCase(type)) {
							String value = paramElement.getAttribute("value");
							// The comparison ignores case, so both OK and ok pass.
							isOk = "ok".equalsIgnoreCase(value);
						} else if ("authToken".equalsIgnoreCase(type)) {
							authToken = paramElement.getAttribute("value");
						}
					}
				}

				if (isOk && !StringUtils.isBlank(authToken)) {
					result = authToken;
				} else {
					throw WebFailedException.illegalResponseXml(text);
				}
			} catch (ParserConfigurationException e) {
				throw WebFailedException.ofSystem(e);
			} catch (SAXException e) {
				throw WebFailedException.illegalResponse(text, e);
			} catch (UnsupportedEncodingException e) {
				throw WebFailedException.illegalResponse(text, e);
			} catch (IOException e) {
				throw WebFailedException.illegalResponse(text, e);
			} finally {
				StreamCloser.closeQuietly(stream);
			}

			return result;
		}
	}
}
