/*
 * Receives a web request's start, an error with its details, a response, and its finish.
 */
package com.epson.gps.common.web.neorun;

public interface WebRequestListener {
    void onStart();

    void onError(WebFailedException errorResult);

    void onResult(WebResponse response);

    void onFinish();
}
