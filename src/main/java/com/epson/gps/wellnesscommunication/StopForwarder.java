package com.epson.gps.wellnesscommunication;

/**
 * Action callback that only relays to the owner's stopCallback.
 */
final class StopForwarder implements WCActionCallback {
    final WCConnectionManager owner;

    private StopForwarder(WCConnectionManager manager){
        owner=manager;
    }

    StopForwarder(WCConnectionManager manager, byte ignored) {
        this(manager);
    }

    @Override
    public final void onAction() {
        owner.stopCallback.onAction();
    }
}
