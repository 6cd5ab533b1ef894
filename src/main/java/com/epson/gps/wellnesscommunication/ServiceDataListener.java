/*
 * Moves each data arrival onto the service's handler by posting a ServiceDataRunnable that holds
 * the bytes.
 */
package com.epson.gps.wellnesscommunication;

final class ServiceDataListener implements ByteArrayCallback {
    final WCAlwaysConnectionService service;

    ServiceDataListener(WCAlwaysConnectionService wcaservice){
        service=wcaservice;
    }

    @Override
    public final void onData(final byte[] data) {
        service.handler.post(new ServiceDataRunnable(this, data));
    }
}
