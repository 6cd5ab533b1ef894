/*
 * Turns every action into a call on the client's writeCallback, which is read when the action
 * arrives.
 */
package com.epson.gps.wellnesscommunication;

final class DisconnectForwarder implements WCActionCallback {
    final WellnessClient client;

    DisconnectForwarder(WellnessClient client) {
        this.client = client;
    }

    @Override
    public final void onAction() {
        client.writeCallback.onAction();
    }
}
