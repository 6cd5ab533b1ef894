/*
 * Requests device information with GET from a URL the caller sets. The auth token, model id and
 * serial id go in the query string and the cookie in a header. The raw reply bytes are returned,
 * and reset returns every field, the timeouts included, to its starting value.
 */
package com.epson.gps.common.web.neorun;

import java.net.HttpURLConnection;

public final class DeviceInfoRequest extends BaseWebRequest {
	public String url;
	public String cookie;
	public String authToken;
	public String modelId;
	public String serialId;
	/**
	 * In milliseconds; both timeouts start at 30 seconds and are read back through the getters.
	 */
	protected int connectTimeout = 30000;
	protected int readTimeout = 30000;

	@Override
	protected final void prepareBody() {
	}

	@Override
	protected final String getUrl() {
		return this.url;
	}

	@Override
	protected final int getContentLength() {
		return 0;
	}

	/**
	 * For example, serialId A1B2 is sent as serialId=2B1A, while authToken and modelId are
	 * inserted as given.
	 */
	@Override
	protected final String getExtraQuery() {
		// the serial id is sent reversed
		return String.format("?authToken=%1$s&modelId=%2$s&serialId=%3$s",
			new Object[]{authToken, modelId, (new StringBuffer(serialId)).reverse().toString()});
	}

	@Override
	protected final void configureConnection(HttpURLConnection connection) {
		connection.setRequestProperty("cookie", this.cookie);
	}

	@Override
	protected final MultipartBody createBody() {
		return null;
	}

	@Override
	protected final int getConnectTimeout() {
		return this.connectTimeout;
	}

	@Override
	protected final int getReadTimeout() {
		return this.readTimeout;
	}

	@Override
	protected final void reset() {
		// Restoring the timeouts as well means a reused instance carries nothing over from the
		// earlier request.
		this.url = null;
		this.cookie = null;
		this.authToken = null;
		this.modelId = null;
		this.serialId = null;
		this.connectTimeout = 30000;
		this.readTimeout = 30000;
	}

	@Override
	protected final WebResponse parseResponse(byte[] body) {
		return WebResponse.ofBytes(body);
	}

	@Override
	protected final String getHttpMethod() {
		return "GET";
	}
}
