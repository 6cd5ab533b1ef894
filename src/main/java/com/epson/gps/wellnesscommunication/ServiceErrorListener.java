/*
 * Error listener for the service that ignores every code, so errors passed to it have no effect.
 */
package com.epson.gps.wellnesscommunication;

final class ServiceErrorListener implements ErrorListener {
    final WCAlwaysConnectionService service;

    ServiceErrorListener(WCAlwaysConnectionService wcaservice){
        service = wcaservice;
    }

    @Override
    public final void onError(ErrorCode errorCode) {
    }
}
