package com.epson.gps.wellnesscommunication;

/**
 * Forwards items-result failures with the original code to whatever errorListener the owner holds
 * at call time.
 */
final class ApiItemsResultFailureHandler implements ErrorListener {
    final WCConnectionManager owner;

    ApiItemsResultFailureHandler(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onError(final ErrorCode errorCode) {
        owner.errorListener.onError(errorCode);
    }
}
