package com.epson.gps.wellnesscommunication;

/**
 * Forwards index-table failures with the original code to whatever errorListener the owner holds
 * at call time.
 */
final class IndexTableFailureHandler implements ErrorListener {
    final WCConnectionManager owner;

    IndexTableFailureHandler(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onError(final ErrorCode errorCode) {
        owner.errorListener.onError(errorCode);
    }
}
