package com.epson.gps.wellnesscommunication;

/**
 * Forwards size-result failures with the original code to whatever errorListener the owner holds
 * at call time.
 */
final class SizeResultFailureHandler implements ErrorListener {
    final WCConnectionManager owner;

    SizeResultFailureHandler(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onError(final ErrorCode errorCode) {
        owner.errorListener.onError(errorCode);
    }
}
