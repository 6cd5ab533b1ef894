/*
 * Relays each scan result and its extras, unchanged, to whatever scan callback the owning client
 * holds at that moment.
 */
package com.epson.gps.wellnesscommunication;

import android.os.Bundle;

final class ScanForwarder implements BundleListener {
    final WellnessClient client;

    ScanForwarder(WellnessClient client) {
        this.client = client;
    }

    @Override
    public final void onBundle(ScannedDevice result, Bundle extras) {
        client.scanCallback.onBundle(result, extras);
    }
}
