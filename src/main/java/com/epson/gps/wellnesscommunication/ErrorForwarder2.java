package com.epson.gps.wellnesscommunication;

/**
 * Reads errorCallback at delivery time, so the latest registered listener gets the error.
 */
final class ErrorForwarder2 implements ErrorListener {
    final WellnessClient client;

    ErrorForwarder2(WellnessClient client) {
        this.client = client;
    }

    @Override
    public final void onError(ErrorCode errorCode) {
        client.errorCallback.onError(errorCode);
    }
}
