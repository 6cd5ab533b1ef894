package com.epson.gps.wellnesscommunication;

/**
 * Runs once the link is up and starts the session on it.
 */
final class ConnectedCallback implements StatusListener {

    final WCConnectionManager owner;

    ConnectedCallback(final WCConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onStatus(final ScannedDevice peripheral) {
        // The connect timeout is cleared first so it cannot fire after success; then the first
        // write starts and a 40 s timeout is armed.
        owner.timeoutTimer.reset();
        owner.peripheral = peripheral;
        owner.connectionMode = 1;
        owner.established = true;
        owner.serviceHolder.writeData(owner.retryConnectHandler, owner.commandErrorHandler);
        owner.timeoutTimer.postDelayed(new ConnectRetryTask(owner), 40000L);
    }
}
