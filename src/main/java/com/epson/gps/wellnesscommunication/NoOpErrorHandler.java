/*
 * Swallows every error code; onError does not read the client reference this class holds.
 */
package com.epson.gps.wellnesscommunication;

final class NoOpErrorHandler implements ErrorListener {
    final WellnessClient client;

    NoOpErrorHandler(WellnessClient client) {
        this.client = client;
    }

    @Override
    public final void onError(ErrorCode code) {
    }
}
