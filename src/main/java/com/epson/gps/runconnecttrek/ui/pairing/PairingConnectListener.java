package com.epson.gps.runconnecttrek.ui.pairing;

import com.epson.gps.common.messaging.ResponseCallback;
import com.epson.gps.wellnesscommunication.ScannedDevice;

/**
 * Listener to continue on pairing after connection.
 */
final class PairingConnectListener implements ResponseCallback 
{
    /** the owner */
    final PairingFragment owner;

    /**
     * Constructor
     * @param owner the owner
     */
    PairingConnectListener (final PairingFragment owner)
    {
        this.owner = owner;
    }

    /**
     * The ScannedDevice stored here is what clearConnection later drops. Pairing then continues
     * through doConnection with new result and fail callbacks.
     */
    @Override
    public final void onPacket (final ScannedDevice result)
    {
        // onConnect: memorize ScannedDevice 
        this.owner.appServices.pendingDevice = result;

        // continue with the connection
        final PairingFragment owner = this.owner;
        owner.startDeviceSearch (new PairingResultCallback (owner), new PairingFailListener (this.owner));
    }
}
