/*
 * Error listener that discards every code; the stored service is never read here.
 */
package com.epson.gps.wellnesscommunication;

final class NoOpErrorListener implements ErrorListener {
    final WCAlwaysConnectionService service;

    NoOpErrorListener(WCAlwaysConnectionService wcaservice){
        service=wcaservice;
    }

    @Override
    public final void onError(ErrorCode errorCode) {
    }
}
