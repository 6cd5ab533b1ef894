/*
 * On the service's handler, stores the first byte as the GATT status. When that byte is 1, it also
 * broadcasts the continuous-connection intent through the connection state's context.
 */
package com.epson.gps.wellnesscommunication;

import android.content.Intent;

import com.epson.gps.wellnesscommunication.ble.GattManager;

final class ServiceDataRunnable implements Runnable {

    final ServiceDataListener outer;

    private final byte[] data;

    public ServiceDataRunnable(ServiceDataListener serviceDataListener,byte[] src){
        outer=serviceDataListener;
        data=src;
    }


    @Override
    public final void run() {
        // data needs at least one byte; an empty array throws here before any status is set.
        GattManager.setStatus(data[0]);
        if (data[0] == 1) {
            GattManager manager = outer.service.connectionState;
            Intent intent = new Intent("com.epson.gps.wellnesscommunication.ACTION_WCWELLNESSCOMMUNICATION_CONTINUOUS_CONNECTION");
            manager.context.sendBroadcast(intent);
        }
    }

}
