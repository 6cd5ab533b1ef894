/*
 * Signals the client's writeCallback on each action, and reads that field at the moment the action
 * fires.
 */
package com.epson.gps.wellnesscommunication;

final class RetryActionHandler implements WCActionCallback {
    final WellnessClient client;

    RetryActionHandler(WellnessClient client) {
        this.client = client;
    }

    @Override
    public final void onAction() {
        client.writeCallback.onAction();
    }
}
