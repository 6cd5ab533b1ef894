/*
 * Ignores every action; it keeps the client reference, but onAction does not read it.
 */
package com.epson.gps.wellnesscommunication;

final class NoOpActionHandler implements WCActionCallback {
    final WellnessClient client;

    NoOpActionHandler(WellnessClient client) {
        this.client = client;
    }

    @Override
    public final void onAction() {
    }
}
