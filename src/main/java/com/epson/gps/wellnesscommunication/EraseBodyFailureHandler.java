package com.epson.gps.wellnesscommunication;

/**
 * Forwards erase-body failures with the original code to whatever errorListener the owner holds at
 * call time.
 */
final class EraseBodyFailureHandler implements ErrorListener {
    final WCConnectionManager owner;

    EraseBodyFailureHandler(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onError(final ErrorCode errorCode) {
        owner.errorListener.onError(errorCode);
    }
}
