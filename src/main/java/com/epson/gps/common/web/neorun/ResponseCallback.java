package com.epson.gps.common.web.neorun;

/**
 * Outcome callbacks for a web call: success, failure or cancellation.
 */
public interface ResponseCallback {
    void onResponse(AuthResult result);

    void onError(WebFailedException e);

    void onCancel();
}
