package com.epson.gps.wellnesscommunication;

final class ErrorForwarder implements ErrorListener {
    final WCConnectionManager owner;

    ErrorForwarder(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onError(ErrorCode errorCode) {
        // Relays to errorCallback, not errorListener, so rerouting errorListener has no effect
        // here.
        owner.errorCallback.onError(errorCode);
    }
}
