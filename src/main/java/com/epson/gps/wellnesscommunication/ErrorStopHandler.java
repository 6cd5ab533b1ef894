/*
 * Turns any error into a stop: ignores the code and fires the owner's stopCallback.
 */
package com.epson.gps.wellnesscommunication;

final class ErrorStopHandler implements ErrorListener {
    final WCConnectionManager owner;

    ErrorStopHandler(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onError(ErrorCode errorCode) {
        owner.stopCallback.onAction();
    }
}
