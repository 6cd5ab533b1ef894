/*
 * Passes each error code unchanged to the client's errorCallback, which is looked up on each call.
 */
package com.epson.gps.wellnesscommunication;

final class EraseFailureForwarder implements ErrorListener {
    final WellnessClient client;

    EraseFailureForwarder(WellnessClient client) {
        this.client = client;
    }

    @Override
    public final void onError(ErrorCode code) {
        client.errorCallback.onError(code);
    }
}
