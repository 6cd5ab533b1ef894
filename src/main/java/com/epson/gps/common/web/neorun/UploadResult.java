/*
 * Holds an upload outcome as a success flag and an optional WebFailedException; lombok generates
 * isSuccess and getError from the underscored fields. The package-private constructor lets
 * UploadTask set the fields directly.
 */
package com.epson.gps.common.web.neorun;

import lombok.Getter;
import lombok.experimental.Accessors;

@Accessors(prefix = "_")
public final class UploadResult {
	@Getter
	boolean _success;
	@Getter
	WebFailedException _error;

	public static UploadResult success() {
		UploadResult ret = new UploadResult();
		ret._success = true;
		ret._error = null;
		return ret;
	}

	public static UploadResult failure(WebFailedException error) {
		UploadResult ret = new UploadResult();
		ret._success = false;
		ret._error = error;
		return ret;
	}

	UploadResult() {
	}
}
