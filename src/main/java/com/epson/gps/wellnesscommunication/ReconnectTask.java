/*
 * Runs after the reconnect delay: cancels retryTimer, then has serviceHolder connect the stored
 * peripheral with the owner's connected and error callbacks.
 */
package com.epson.gps.wellnesscommunication;

import java.util.TimerTask;

public final class ReconnectTask extends TimerTask {
    final WCConnectionManager owner;

    public ReconnectTask(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void run() {
        owner.retryTimer.cancel();
        owner.serviceHolder.connect(owner.peripheral, owner.connectedCallback, owner.errorListener);
    }
}
