package com.epson.gps.wellnesscommunication;

/**
 * Status listener that ignores the scan result and only fires the owner's stopCallback.
 */
final class ResponseHandler implements StatusListener {
    final WCConnectionManager owner;

    private ResponseHandler(WCConnectionManager manager){
        owner=manager;
    }

    ResponseHandler(WCConnectionManager manager, byte ignored) {
        this(manager);
    }

    @Override
    public final void onStatus(ScanResult2 scanResult2) {
        owner.stopCallback.onAction();
    }
}
