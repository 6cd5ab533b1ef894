/*
 * Builds an XML request for a list of climbing plans and posts it with the session cookie. The
 * request carries the start index, count, sort item and sort direction. prepareBody fills the body
 * that getContentLength, configureConnection and createBody read, so it must run before them, and
 * again after reset clears it. The reply bytes are handed to ResponseParser.
 */
package com.epson.gps.common.web.neorun;

import java.io.StringWriter;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public final class ClimbingPlanRequest extends BaseWebRequest {
	/**
	 * Its token field is sent as the cookie header.
	 */
	public AuthResult auth;
	public int dataIndex;
	public int num;
	public int sortItem;
	public int sortDirection;
	/**
	 * UTF-8 bytes of the XML document; null until prepareBody runs and again after reset.
	 */
	private byte[] body;

	@Override
	protected final void prepareBody() {
		try {
			StringWriter writer = new StringWriter();
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlSerializer xmlSerializer = factory.newSerializer();
			xmlSerializer.setOutput(writer);
			// With dataIndex 0 and num 20, the document holds an uploader of type climbingPlan
			// whose param elements read type dataIndex value 0, then type num value 20, then the
			// two sort params, in that order.
			xmlSerializer.startDocument("utf-8", Boolean.valueOf(true));
			xmlSerializer.startTag(null, "uploader");
			xmlSerializer.attribute((String) null, "type", "climbingPlan");
			xmlSerializer.startTag(null, "climbingPlan");
			xmlSerializer.startTag(null, "param");
			xmlSerializer.attribute((String) null, "type", "dataIndex");
			xmlSerializer.attribute((String) null, "value", String.valueOf(this.dataIndex));
			xmlSerializer.endTag(null, "param");
			xmlSerializer.startTag(null, "param");
			xmlSerializer.attribute((String) null, "type", "num");
			xmlSerializer.attribute((String) null, "value", String.valueOf(this.num));
			xmlSerializer.endTag(null, "param");
			xmlSerializer.startTag(null, "param");
			xmlSerializer.attribute((String) null, "type", "sortItem");
			xmlSerializer.attribute((String) null, "value", String.valueOf(this.sortItem));
			xmlSerializer.endTag(null, "param");
			xmlSerializer.startTag(null, "param");
			xmlSerializer.attribute((String) null, "type", "sortDirection");
			xmlSerializer.attribute((String) null, "value", String.valueOf(this.sortDirection));
			xmlSerializer.endTag(null, "param");
			xmlSerializer.endTag(null, "climbingPlan");
			xmlSerializer.endTag(null, "uploader");
			xmlSerializer.endDocument();
			// The length is counted in bytes of the UTF-8 encoding, which is the unit
			// Content-Length below needs.
			this.body = writer.toString().getBytes("UTF-8");
		} catch (Exception e) {
			// Any serializer or encoding failure is rethrown unchecked as an
			// IllegalArgumentException wrapping the cause.
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	protected final String getUrl() {
		return NeoRunUrls.getClimbingPlanUrl();
	}

	@Override
	protected final int getContentLength() {
		return this.body.length;
	}

	@Override
	protected final String getExtraQuery() {
		return "";
	}

	@Override
	protected final void configureConnection(HttpURLConnection connection) {
		connection.setRequestProperty("Content-Type", "text/xml");
		connection.setRequestProperty("charset", "utf-8");
		connection.setRequestProperty("cookie", this.auth.token);
		connection.setRequestProperty("Content-Length", String.valueOf(this.body.length));
	}

	@Override
	protected final int getConnectTimeout() {
		// Both timeouts are 30000 milliseconds, which is 30 seconds.
		return 30000;
	}

	@Override
	protected final int getReadTimeout() {
		return 30000;
	}

	@Override
	protected final MultipartBody createBody() {
		return new ByteArrayBody(this.body);
	}

	@Override
	protected final void reset() {
		this.body = null;
	}

	@Override
	protected final WebResponse parseResponse(byte[] body) {
		return ResponseParser.parse(body);
	}

	@Override
	protected final String getHttpMethod() {
		return "POST";
	}
}
