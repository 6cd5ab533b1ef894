/*
 * Stops the service when it receives the stop-service broadcast action; any other action is
 * ignored.
 */
package com.epson.gps.wellnesscommunication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StopServiceReceiver extends BroadcastReceiver {
    final WCAlwaysConnectionService service;

    StopServiceReceiver(WCAlwaysConnectionService wcaservice){
        service=wcaservice;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.getAction();
        String action = intent.getAction();
        int index = -1;
        // Two-step string switch: the hash picks a candidate and equals confirms it, so another
        // action with a colliding hash still leaves index at -1.
        switch (action.hashCode()) {
            case -1718631153:
                if (action.equals("WCAlwaysConnectionService.ACTION_STOP_SERVICE")) {
                    index = 0;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                service.stopSelf();
                break;
            default:
                break;
        }
    }
}
