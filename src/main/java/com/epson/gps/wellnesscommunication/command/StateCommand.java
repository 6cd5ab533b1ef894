/*
 * Sends a one-byte state to the device in one 20-byte frame. For state 0 or 1 it fills the first
 * seven bytes with a lead byte, the length 5, the state and four zeros, and leaves filler in the
 * rest. It then records the state with GattManager and passes the frame to
 * BleManager.authenticate. Any other state returns without sending or recording anything.
 */
package com.epson.gps.wellnesscommunication.command;

import com.epson.gps.wellnesscommunication.ErrorListener;
import com.epson.gps.wellnesscommunication.ble.BleManager;
import com.epson.gps.wellnesscommunication.ble.GattManager;

public final class StateCommand {
    public static void send(byte state, DataCallback callback, ErrorListener errorListener) {
        byte[] header = new byte[]{20, 0};
        byte[] packet = new byte[]{-86, -86, -86, -86, -86, -86, -86, -86, -86, -86, -86, -86, -86, -86, -86, -86, -86, -86, -86, -86};
        if (state == 0) {
            packet[0] = -64;
            packet[1] = 5;
            packet[2] = state;
            packet[3] = 0;
            packet[4] = 0;
            packet[5] = 0;
            packet[6] = 0;
            GattManager.setState((byte) 0);
        } else {
            // Only states 0 and 1 are sent; anything else is ignored
            if (state != 1) {
                return;
            }

            packet[0] = -64;
            packet[1] = 5;
            packet[2] = state;
            packet[3] = 0;
            packet[4] = 0;
            packet[5] = 0;
            packet[6] = 0;
            GattManager.setState((byte) 1);
        }

        BleManager.authenticate(header, packet, callback, errorListener);
    }
}
