/*
 * Delivers one result or error event to a client's onClientReady; postEvent posts it on the
 * handler the request supplied.
 */
package com.epson.gps.common.messaging;

import com.epson.gps.wellnesscommunication.WCEventCallback;

final class ListenerResultRunnable implements Runnable {
    private final ClientCallback listener;
    private final WCEventCallback result;

    public ListenerResultRunnable(ClientCallback listener, WCEventCallback result) {
        this.listener = listener;
        this.result = result;
    }

    public final void run() {
        this.listener.onClientReady(this.result);
    }
}
