package com.epson.gps.wellnesscommunication;

/**
 * Passes each error code unchanged to the client's error callback.
 */
final class ErrorCallbackForwarder6 implements ErrorListener {
    final WellnessClient client;

    ErrorCallbackForwarder6(WellnessClient client) {
        this.client = client;
    }

    @Override
    public final void onError(ErrorCode code) {
        client.errorCallback.onError(code);
    }
}
