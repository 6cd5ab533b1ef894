/*
 * Each instance builds one BLE manager and one command session and keeps them for its lifetime.
 * sendCommand turns a range read into a run of that session by copying its arguments into static
 * fields of OffsetConstants and Session and then calling execute. Those static fields carry the
 * request, so every instance shares them.
 */
package com.epson.gps.wellnesscommunication.protocol;

import android.content.Context;

import com.epson.gps.wellnesscommunication.ByteArrayCallback;
import com.epson.gps.wellnesscommunication.ErrorListener;
import com.epson.gps.wellnesscommunication.ProgressListener;
import com.epson.gps.wellnesscommunication.ScannedDevice;
import com.epson.gps.wellnesscommunication.ble.BleManager;
import com.epson.gps.wellnesscommunication.command.Session;
import com.epson.gps.wellnesscommunication.command.request.record.offset.OffsetConstants;

/**
 * Holds a client's BLE manager and command session, and starts range reads on them.
 */
public final class CommandSender {
    /** A device handle with no device: connect looks the bonded device up by name. */
    public static final ScannedDevice DEFAULT_DEVICE = new ScannedDevice(null, null);

    public final BleManager bleManager;
    public final Session session;
    public ByteArrayCallback readCallback;
    public ErrorListener errorCallback;

    public CommandSender(Context context) {
        bleManager = new BleManager(context);
        session = new Session();
    }

    /**
     * Reads length bytes of record (dataClassId, index) from offset into buffer at the same
     * offset, reporting progress to progressListener.
     */
    public void sendCommand(int dataClassId, int index, long offset, long length, byte[] buffer,
            ProgressListener progressListener, ErrorListener errorListener) {
        // These fields are static, so the values execute sees are those of the latest sendCommand
        // call; a later call replaces whatever an earlier one set.
        OffsetConstants.dataclassId = dataClassId;
        OffsetConstants.index = index;
        OffsetConstants.offset = offset;
        OffsetConstants.size = length;
        Session.payload = buffer;
        // The offset is narrowed to int because it is also the position in buffer where the bytes
        // land, so it must fit in an int.
        Session.indexOffset = (int) offset;
        Session.progressListener = progressListener;
        session.errorListener = errorListener;
        session.execute(3);
    }
}
