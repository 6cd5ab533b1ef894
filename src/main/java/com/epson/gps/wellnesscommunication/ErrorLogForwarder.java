/*
 * Relays each error code as it is to the client's errorCallback, which is resolved on every call.
 */
package com.epson.gps.wellnesscommunication;

final class ErrorLogForwarder implements ErrorListener {
    final WellnessClient client;

    ErrorLogForwarder(WellnessClient client) {
        this.client = client;
    }

    @Override
    public final void onError(ErrorCode code) {
        client.errorCallback.onError(code);
    }
}
