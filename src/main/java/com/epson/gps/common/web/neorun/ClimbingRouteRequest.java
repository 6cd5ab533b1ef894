/*
 * Fetches one route of a climbing plan with GET. The auth token and the ids travel in the query
 * string and the session cookie in a header. There is no body, and the reply bytes are returned
 * unparsed.
 */
package com.epson.gps.common.web.neorun;

import java.net.HttpURLConnection;

public final class ClimbingRouteRequest extends BaseWebRequest {
	public AuthResult auth;
	public long climbingPlanId;
	public long routeId;

	@Override
	protected final void prepareBody() {
	}

	@Override
	protected final String getUrl() {
		return NeoRunUrls.getRouteUrl();
	}

	@Override
	protected final int getContentLength() {
		return 0;
	}

	/**
	 * auth.text is the auth token; for example, token abc, plan 12 and route 3 give
	 * ?authToken=abc&climbingPlanId=12&routeId=3.
	 */
	@Override
	protected final String getExtraQuery() {
		return String.format("?authToken=%1$s&climbingPlanId=%2$d&routeId=%3$d",
			new Object[]{auth.text, this.climbingPlanId, this.routeId});
	}

	@Override
	protected final int getConnectTimeout() {
		return 30000;
	}

	@Override
	protected final int getReadTimeout() {
		return 30000;
	}

	@Override
	protected final void configureConnection(HttpURLConnection connection) {
		connection.setRequestProperty("cookie", this.auth.token);
	}

	@Override
	protected final MultipartBody createBody() {
		return null;
	}

	@Override
	protected final WebResponse parseResponse(byte[] body) {
		return WebResponse.ofBytes(body);
	}

	@Override
	protected final void reset() {
		// Only auth is cleared; climbingPlanId and routeId keep their values.
		this.auth = null;
	}

	@Override
	protected final String getHttpMethod() {
		return "GET";
	}
}
