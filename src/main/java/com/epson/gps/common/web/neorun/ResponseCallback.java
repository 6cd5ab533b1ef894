package com.epson.gps.common.web.neorun;

/**
 * Callbacks for a login call: its start, its result or its failure.
 */
public interface ResponseCallback {
    void onResponse(AuthResult result);

    void onError(WebFailedException e);

    /** Runs on the caller's looper just before the request goes out. */
    void onPreExecute();
}
