package com.epson.gps.runconnecttrek.ui.pairing;

import android.os.Bundle;

import com.epson.gps.common.messaging.BundleCallback;
import com.epson.gps.wellnesscommunication.ScannedDevice;

/**
 * The callback on the device found.
 */
final class DeviceFoundListener implements BundleCallback 
{
	/** the owner */
	final PairingFragment owner;

	/**
	 * Constructor
	 * @param owner the owner
	 */
	DeviceFoundListener (final PairingFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onResult (final ScannedDevice device, final Bundle advertisingData)
	{
		// Results arriving outside SCANNING, such as after a stop, are dropped.
		if (this.owner.pairingState != PairingState.SCANNING)
		{
			return;
		}
		// The list is capped at 3 devices.
		if (this.owner.adapter.getCount() >= 3)
		{
			// nothing to be done.
			return;
		}
		final DeviceItem item = new DeviceItem (device, advertisingData);

		// If duplicated, refuse the device.
		for (int i = 0; i < this.owner.adapter.getCount(); ++i)
		{
			// Duplicates are decided by DeviceItem.equals.
			if (item.equals (this.owner.adapter.getDevice (i)))
			{
				return;
			}
		}

		// add the device to the list
		final DeviceListAdapter adapter = this.owner.adapter;
		adapter.items.add (item);
		adapter.notifyDataSetChanged();

		// If 3 or more devices are found, stop the searching.
		if (this.owner.adapter.getCount() >= 3)
		{
			// Reaching 3 calls cancelRequest(true), the same call isHandled uses to stop a scan.
			this.owner.appServices.cancelRequest (true);
		}
	}
}
