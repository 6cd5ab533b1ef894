/*
 * Sets the GATT status to 2, then reads the characteristic with the service's data and error
 * listeners, so the read result arrives through dataListener.
 */
package com.epson.gps.wellnesscommunication;

import com.epson.gps.wellnesscommunication.ble.GattManager;

final class ServiceStatusRunnable implements Runnable {

    final ServiceStatusListener outer;

    ServiceStatusRunnable(ServiceStatusListener serviceStatusListener){
        outer=serviceStatusListener;
    }

    @Override
    public final void run() {
        GattManager.setStatus((byte) 2);
        outer.service.connectionState.readCharacteristic(outer.service.dataListener, outer.service.errorListener);
    }
}
