/*
 * Holds one scan result. The device field is public and can be reassigned, while name is final, so
 * the name always stays the one given at construction.
 */
package com.epson.gps.wellnesscommunication;

import android.bluetooth.BluetoothDevice;

/**
 * Pairs a scanned device with its reported name; only the device can be reassigned.
 */
public final class ScannedDevice {
    public BluetoothDevice device;
    public final String name;

    public ScannedDevice(BluetoothDevice device, String name) {
        this.device = device;
        this.name = name;
    }
}
