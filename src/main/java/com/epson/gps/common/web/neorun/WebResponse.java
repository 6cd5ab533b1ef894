/*
 * Holds the outcome of a web request, which is raw bytes, a parsed payload or a failure, built
 * only through its factory methods.
 */
package com.epson.gps.common.web.neorun;

public final class WebResponse {
	public byte[] body;
	public Object payload;
	boolean success;
	WebFailedException failure;

	/**
	 * The same array serves as both body and payload; success is set only by ofEmpty.
	 */
	public static WebResponse ofBytes(byte[] body) {
		WebResponse response = new WebResponse();
		response.body = body;
		response.payload = body;
		return response;
	}

	public static WebResponse ofEmpty() {
		WebResponse response = new WebResponse();
		response.success = true;
		return response;
	}

	public static WebResponse ofFailure(WebFailedException failure) {
		WebResponse response = new WebResponse();
		response.failure = failure;
		return response;
	}

	WebResponse() {
	}
}
