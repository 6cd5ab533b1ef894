/*
 * Wraps the device and the bundle in a two-element Object array, set as the obj of a SCAN_RESULT
 * message. WorkerHandler reads index 0 as the device and index 1 as the bundle, so that order must
 * stay.
 */
package com.epson.gps.common.messaging;

import android.os.Bundle;

import com.epson.gps.wellnesscommunication.BundleListener;
import com.epson.gps.wellnesscommunication.ScannedDevice;

/**
 * Hands the scan results to MessageClient's worker thread.
 */
final class StateHandler implements BundleListener {
    private final MessageClient owner;

    StateHandler(MessageClient owner) {
        this.owner = owner;
    }

    @Override
    public void onBundle(ScannedDevice result, Bundle bundle) {
        owner.messageHandler.obtainMessage(WorkerHandler.SCAN_RESULT, 0, 0, new Object[] {result, bundle}).sendToTarget();
    }
}
