/*
 * Relays each scanned device and its Bundle to the owner's bundleCallback, reading that field at
 * call time so later reassignment takes effect.
 */
package com.epson.gps.wellnesscommunication;

import android.os.Bundle;

final class BundleForwarder implements BundleListener {
    final WCConnectionManager owner;

    BundleForwarder(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onBundle(ScannedDevice scannedDevice, Bundle bundle) {
        owner.bundleCallback.onBundle(scannedDevice, bundle);
    }
}
