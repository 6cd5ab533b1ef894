/*
 * Started service that checks the stored peripheral each time the alarm starts it. With no
 * peripheral it stops itself. Otherwise it starts a connect through WCConnectionManager when
 * GattManager reports no connected device, and it books the next alarm. It listens for a stop
 * broadcast on its own handler, and onDestroy sets GattManager status 4 and unregisters that
 * receiver.
 */
package com.epson.gps.wellnesscommunication;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.epson.gps.wellnesscommunication.ble.GattManager;

public class WCAlwaysConnectionService extends Service {
    GattManager connectionState;
    private WCConnectionManager peripheralManager;
    Handler handler;
    private StopServiceReceiver stopReceiver = new StopServiceReceiver(this);
    private final StatusListener statusListener = new ServiceStatusListener(this);
    final ByteArrayCallback dataListener = new ServiceDataListener(this);
    final ErrorListener errorListener = new ServiceErrorListener(this);
    private final ErrorListener noOpErrorListener = new NoOpErrorListener(this);

    public static void requestStop(Context context) {
        Intent intent = new Intent("WCAlwaysConnectionService.ACTION_STOP_SERVICE");
        context.sendBroadcast(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        connectionState = GattManager.getInstance(this);
        peripheralManager = WCConnectionManager.getInstance(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("WCAlwaysConnectionService.ACTION_STOP_SERVICE");
        // The receiver runs on the handler created above, so stop requests are handled on the
        // thread that created the service.
        registerReceiver(stopReceiver, filter, null, handler);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        ScannedDevice peripheral = WCConnectionManager.getInstance(this).getPeripheral();
        if (peripheral == null) {
            stopSelf();
        } else {
            if (GattManager.getConnectedDevice() == null) {
                peripheralManager.connect(peripheral, statusListener, noOpErrorListener);
                // Status 2 is set right after the connect call returns, before any result reaches
                // statusListener.
                GattManager.setStatus((byte) 2);
            } else {
                GattManager.getStatus();
            }
            // When status is 1 the next check comes in 10000 ms, otherwise in 5000 ms; both
            // branches reschedule, so the loop runs until the alarm is cancelled or no peripheral
            // is stored.
            if (GattManager.getStatus() == 1) {
                WCAlwaysConnectionScheduler.scheduleAlarm(this, 10000L);
            } else {
                WCAlwaysConnectionScheduler.scheduleAlarm(this, 5000L);
            }
        }
        // START_STICKY asks the system to restart the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        GattManager.setStatus((byte) 4);
        unregisterReceiver(stopReceiver);
        super.onDestroy();
    }
}
