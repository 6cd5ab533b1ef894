/*
 * Extends the upload request contract with response parsing and an HTTP method name.
 */
package com.epson.gps.common.web.neorun;

public abstract class BaseWebRequest extends UploadRequest {
	protected abstract WebResponse parseResponse(byte[] body);

	protected abstract String getHttpMethod();
}
