package com.epson.gps.wellnesscommunication;

final class ServiceStatusListener implements StatusListener {
    final WCAlwaysConnectionService service;

    private ServiceStatusListener(WCAlwaysConnectionService wcaservice){
        service=wcaservice;
    }

    ServiceStatusListener(WCAlwaysConnectionService wcaservice, byte ignored) {
        this(wcaservice);
    }

    @Override
    public final void onStatus(final ScanResult2 result) {
        // Posts to the service handler, so the read runs on the handler's thread rather than the
        // caller's.
        service.handler.post(new ServiceStatusRunnable(this, (byte) 0));
    }
}
