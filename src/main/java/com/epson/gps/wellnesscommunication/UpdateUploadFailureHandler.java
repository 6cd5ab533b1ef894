package com.epson.gps.wellnesscommunication;

/**
 * Forwards upload-flag failures with the original code to whatever errorListener the owner holds
 * at call time.
 */
final class UpdateUploadFailureHandler implements ErrorListener {
    final WCConnectionManager owner;

    UpdateUploadFailureHandler(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onError(final ErrorCode errorCode) {
        owner.errorListener.onError(errorCode);
    }
}
