/*
 * Ignores the device it is given and fires the owner's stopCallback whenever a status arrives.
 */
package com.epson.gps.wellnesscommunication;

final class ResponseHandler implements StatusListener {
    final WCConnectionManager owner;

    ResponseHandler(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onStatus(ScannedDevice scannedDevice) {
        owner.stopCallback.onAction();
    }
}
