package com.epson.gps.wellnesscommunication;

final class ServiceErrorListener implements ErrorListener {
    final WCAlwaysConnectionService service;

    private ServiceErrorListener(WCAlwaysConnectionService wcaservice){
        service = wcaservice;
    }

    ServiceErrorListener(WCAlwaysConnectionService wcaservice, byte ignored) {
        this(wcaservice);
    }

    /**
     * Ignores every error, like NoOpErrorListener, so no retry or report follows.
     */
    @Override
    public final void onError(ErrorCode errorCode) {
    }
}
