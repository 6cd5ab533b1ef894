/*
 * Timer task that applies GattManager's connect-timeout handling to owner, then reports peripheral
 * to callback through onStatus.
 */
package com.epson.gps.wellnesscommunication.ble;

import com.epson.gps.wellnesscommunication.ScannedDevice;
import com.epson.gps.wellnesscommunication.StatusListener;

import java.util.TimerTask;

final class ConnectTimeoutTask extends TimerTask {

	GattManager owner;

	private ScannedDevice peripheral;

	private StatusListener callback;

	ConnectTimeoutTask()
	{
		super();
	}

	@Override
	public final void run() {
		GattManager.handleConnectTimeout(owner);
        callback.onStatus(peripheral);
	}
}
