package com.epson.gps.wellnesscommunication;

final class NoOpErrorListener implements ErrorListener {
    final WCAlwaysConnectionService service;

    private NoOpErrorListener(WCAlwaysConnectionService wcaservice){
        service=wcaservice;
    }

    NoOpErrorListener(WCAlwaysConnectionService wcaservice, byte ignored) {
        this(wcaservice);
    }

    /**
     * Drops every error, so callers that use it get no failure notice.
     */
    @Override
    public final void onError(ErrorCode errorCode) {
    }
}
