/*
 * Carries an authentication outcome: text and token fields, or a WebFailedException set through
 * ofFailure.
 */
package com.epson.gps.common.web.neorun;

public final class AuthResult {
	public String text;
	public String token;

	/**
	 * 失敗を保持する結果を生成する
	 */
	public static final AuthResult ofFailure(WebFailedException failure) {
		AuthResult result = new AuthResult();
		result.failure = failure;
		return result;
	}

	AuthResult() { }

	WebFailedException failure;
}// (AuthResult)
// (EOF)
