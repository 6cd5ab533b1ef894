/*
 * On each status, posts a ServiceStatusRunnable to the service's handler so the follow-up read
 * runs there; the device argument is unused.
 */
package com.epson.gps.wellnesscommunication;

final class ServiceStatusListener implements StatusListener {
    final WCAlwaysConnectionService service;

    ServiceStatusListener(WCAlwaysConnectionService wcaservice){
        service=wcaservice;
    }

    @Override
    public final void onStatus(final ScannedDevice result) {
        service.handler.post(new ServiceStatusRunnable(this));
    }
}
