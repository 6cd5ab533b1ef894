/*
 * Forwards progress to the client's sendCallback. Before forwarding, a true flag sets the static
 * Session.maxCount to 65535, and that value stays set for every later reader.
 */
package com.epson.gps.wellnesscommunication;

import com.epson.gps.wellnesscommunication.command.Session;

final class ScanResultForwarder implements FourArgListener {
    final WellnessClient client;

    ScanResultForwarder(WellnessClient client) {
        this.client = client;
    }

    @Override
    public final void onProgress(int first, int second, int third, boolean flag) {
        if (flag) {
            Session.maxCount = 65535;
        }
        client.sendCallback.onProgress(first, second, third, flag);
    }
}
