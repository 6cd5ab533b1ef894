/*
 * Sends the failure code unchanged to failCallback instead of errorListener, so rerouting
 * errorListener does not affect it.
 */
package com.epson.gps.wellnesscommunication;

final class WriteHrReadyFailureHandler implements ErrorListener {
    final WCConnectionManager owner;

    WriteHrReadyFailureHandler(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onError(final ErrorCode errorCode) {
        owner.failCallback.onError(errorCode);
    }
}
