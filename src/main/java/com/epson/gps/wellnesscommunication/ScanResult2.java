package com.epson.gps.wellnesscommunication;

import android.bluetooth.BluetoothDevice;

/**
 * Pairs a scanned device with its reported name; only the device can be reassigned.
 */
public final class ScanResult2 {
    public BluetoothDevice device;
    public final String name;

    public ScanResult2(BluetoothDevice bluetoothDevice, String str) {
        this.device = bluetoothDevice;
        this.name = str;
    }
}
