/*
 * Listens for adapter state broadcasts for the owning GattManager, under its lock. When Bluetooth
 * starts turning off it cancels a pending connect timer, runs the timeout handling, tears down any
 * GATT link and reports BLUETOOTH_POWERED_OFF; when it reports on, GattManager's state and GATT
 * object are cleared for a fresh connect.
 */
package com.epson.gps.wellnesscommunication.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.epson.gps.wellnesscommunication.ErrorCode;

final class BluetoothStateReceiver extends BroadcastReceiver {

	final GattManager owner;

    BluetoothStateReceiver(GattManager owner) {
        super();
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		synchronized (owner) {
			String action = intent.getAction();
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

				int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
					BluetoothAdapter.STATE_OFF);

				if (bluetoothState == BluetoothAdapter.STATE_TURNING_OFF) {
					if (owner.scanTask != null) {
						owner.scanTask.cancel();
						GattManager.handleConnectTimeout(owner);
					}

					if (GattManager.gatt != null) {

						GattManager.connectionState = 0;
						if (GattManager.status != 4) {
							GattManager.releaseConnection();
						}

						owner.disconnect();
						if (GattManager.errorCallback != null) {
							GattManager.errorCallback.onError(ErrorCode.BLUETOOTH_POWERED_OFF);
						}
					}
				}

				// The extra is read again with STATE_ON as default, so an intent without it counts
				// as on.
				if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
						BluetoothAdapter.STATE_ON) == BluetoothAdapter.STATE_ON) {
					GattManager.resetState();
					GattManager.releaseGatt();
				}
			}

		}

	}
}
