/*
 * On a successful connection, stops the timeout watchdog, sets connectionMode to 2 and passes the
 * connected peripheral to connectCallback.
 */
package com.epson.gps.wellnesscommunication;

final class ConnectedHandler implements WCActionCallback {
    final WCConnectionManager owner;

    ConnectedHandler(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onAction() {
        owner.timeoutTimer.cancel();
        owner.connectionMode = 2;
        owner.connectCallback.onStatus(owner.peripheral);
    }
}
