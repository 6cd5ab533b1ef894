package com.epson.gps.wellnesscommunication;

import android.os.Bundle;

final class BundleForwarder implements BundleListener {
    final WCConnectionManager owner;

    private BundleForwarder(WCConnectionManager manager){
        owner=manager;
    }

    BundleForwarder(WCConnectionManager manager, byte ignored) {
        this(manager);
    }

    @Override
    public final void onBundle(ScanResult2 scanResult2, Bundle bundle) {
        // Relays the scan result and the bundle unchanged to bundleListener, which is read at call
        // time.
        owner.bundleCallback.onBundle(scanResult2, bundle);
    }
}
