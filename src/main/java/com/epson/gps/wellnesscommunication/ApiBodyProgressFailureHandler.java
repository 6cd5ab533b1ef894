package com.epson.gps.wellnesscommunication;

/**
 * Forwards body-progress failures with the original code to whatever errorListener the owner holds
 * at call time.
 */
final class ApiBodyProgressFailureHandler implements ErrorListener {
    final WCConnectionManager owner;

    ApiBodyProgressFailureHandler(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onError(final ErrorCode errorCode) {
        owner.errorListener.onError(errorCode);
    }
}
