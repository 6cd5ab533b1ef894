/*
 * Logs in by posting one XML document, built from the subclass's login id and password, as a
 * single plain body. prepareBody must run before configureConnection, getContentLength and
 * createBody, because all three read the byte array it stores. reset drops that array and restores
 * both timeouts to 30 seconds.
 */
package com.epson.gps.common.web.neorun;

import java.io.StringWriter;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public abstract class LoginRequest extends UploadRequest {
	protected int connectTimeout = 30_000;
	protected int readTimeout = 30_000;

	protected abstract String getLoginId();

	protected abstract String getPassword();

	/**
	 * Builds an uploader element of type auth that holds two param elements, loginId and password;
	 * the serializer escapes both values as XML attributes.
	 */
	@Override
	protected final void prepareBody() {
		try {
			String id = getLoginId();
			String pw = getPassword();
			final StringWriter writer = new StringWriter();
			XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);
			serializer.startTag(null, "uploader");
			serializer.attribute(null, "type", "auth");
			serializer.startTag(null, "auth");
			// login_id
			serializer.startTag(null, "param");
			serializer.attribute(null, "type", "loginId");
			serializer.attribute(null, "value", id);
			serializer.endTag(null, "param");
			// password
			serializer.startTag(null, "param");
			serializer.attribute(null, "type", "password");
			serializer.attribute(null, "value", pw);
			serializer.endTag(null, "param");
			serializer.endTag(null, "auth");
			serializer.endTag(null, "uploader");
			serializer.endDocument();
			// Content-Length is taken from these UTF-8 bytes, so multibyte characters are counted
			// by bytes rather than by characters.
			body = writer.toString().getBytes("UTF-8");
		} catch (Exception e) {
			// Any serializer or encoding failure is rethrown unchecked, wrapped in an
			// IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	protected final void configureConnection(HttpURLConnection con) {
		con.setRequestProperty("Content-Type", "text/xml");
		con.setRequestProperty("charset", "utf-8");
		con.setRequestProperty("Content-Length", String.valueOf(body.length));
	} 

	@Override
	protected final String getExtraQuery(){
		return "";
	}

	@Override
	protected final int getContentLength(){
		return body.length;
	}

	/**
	 * The whole XML body goes out as one block through ByteArrayBody.
	 */
	@Override
	protected final MultipartBody createBody() {
		return new ByteArrayBody(body);
	}

	@Override
	protected final int getConnectTimeout(){
		return connectTimeout;
	}

	@Override
	protected final int getReadTimeout(){
		return readTimeout;
	}

	@Override
	protected final void reset() {
		body = null;
		connectTimeout = 30_000;
		readTimeout = 30_000;
	}

	private byte[] body;
}
// (EOF)
