/*
 * Callback receiving a scanned device together with an Android Bundle.
 */
package com.epson.gps.wellnesscommunication;

import android.os.Bundle;

public interface BundleListener {
    void onBundle(ScannedDevice scanResult, Bundle bundle);
}
