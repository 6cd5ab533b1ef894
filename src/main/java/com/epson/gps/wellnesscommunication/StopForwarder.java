/*
 * Relays an action to the owner's stopCallback, looking the field up on each call.
 */
package com.epson.gps.wellnesscommunication;

final class StopForwarder implements WCActionCallback {
    final WCConnectionManager owner;

    StopForwarder(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onAction() {
        owner.stopCallback.onAction();
    }
}
