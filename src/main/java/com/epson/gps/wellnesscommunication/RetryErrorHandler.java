/*
 * Ignores the error code and just signals the client's writeCallback, so an error is handled the
 * same way as an action.
 */
package com.epson.gps.wellnesscommunication;

final class RetryErrorHandler implements ErrorListener {
    final WellnessClient client;

    RetryErrorHandler(WellnessClient client) {
        this.client = client;
    }

    @Override
    public final void onError(ErrorCode code) {
        client.writeCallback.onAction();
    }
}
