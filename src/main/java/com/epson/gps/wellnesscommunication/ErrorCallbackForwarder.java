package com.epson.gps.wellnesscommunication;

/**
 * Passes each error code unchanged to the client's error callback.
 * Reads errorCallback at delivery time, so the latest registered listener gets the error.
 */
final class ErrorCallbackForwarder implements ErrorListener {
    final WellnessClient client;

    ErrorCallbackForwarder(WellnessClient client) {
        this.client = client;
    }

    @Override
    public final void onError(ErrorCode code) {
        client.errorCallback.onError(code);
    }
}
