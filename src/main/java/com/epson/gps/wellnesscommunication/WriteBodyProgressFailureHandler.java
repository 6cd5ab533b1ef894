package com.epson.gps.wellnesscommunication;

/**
 * Forwards write-body progress failures with the original code to whatever errorListener the owner
 * holds at call time.
 */
final class WriteBodyProgressFailureHandler implements ErrorListener {
    final WCConnectionManager owner;

    WriteBodyProgressFailureHandler(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onError(final ErrorCode errorCode) {
        owner.errorListener.onError(errorCode);
    }
}
