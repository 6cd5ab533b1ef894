package com.epson.gps.wellnesscommunication;

final class ErrorReporter implements ErrorListener {
    final WCConnectionManager owner;

    ErrorReporter(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onError(ErrorCode errorCode) {
        // Reads errorListener on every call, so it follows any later rerouting.
        owner.errorListener.onError(errorCode);
    }
}
