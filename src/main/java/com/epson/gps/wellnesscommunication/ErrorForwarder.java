package com.epson.gps.wellnesscommunication;

final class ErrorForwarder implements ErrorListener {
    final WCConnectionManager owner;

    private ErrorForwarder(WCConnectionManager manager){
        owner=manager;
    }

    ErrorForwarder(WCConnectionManager manager, byte ignored) {
        this(manager);
    }

    @Override
    public final void onError(ErrorCode errorCode) {
        // Relays to errorCallback, not errorListener, so rerouting errorListener has no effect
        // here.
        owner.errorCallback.onError(errorCode);
    }
}
