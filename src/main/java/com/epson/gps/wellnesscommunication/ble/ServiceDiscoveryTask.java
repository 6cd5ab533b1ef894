/*
 * Runs after connecting: clears owner.timeoutTask, then starts service discovery if a GATT object
 * still exists.
 */
package com.epson.gps.wellnesscommunication.ble;

import java.util.TimerTask;

final class ServiceDiscoveryTask extends TimerTask {

	final GattManager owner;

	ServiceDiscoveryTask(GattManager owner) {
        super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.timeoutTask = null;
		if (GattManager.gatt != null) {
			GattManager.gatt.discoverServices();
		}
	}
}
