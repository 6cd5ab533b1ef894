/*
 * Once the device connection result arrives, switches the update progress dialog to the reading
 * message. It then queues a request for the device's route directory, whose response
 * RouteInfoResponseHandler handles.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import android.os.Looper;

import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.ConnectionCallback;
import com.epson.gps.wellnesscommunication.modelinfo.ModelBase;
import com.epson.gps.wellnesscommunication.serialnumber.SerialBase;
import com.epson.gps.wellnesscommunication.deviceversion.VersionBase;

/**
 * Starts a refresh of the route list as read from the device once connected.
 */
final class UpdateListProgressListener extends RouteResponseHandler implements ConnectionCallback
{
	final DeviceClimbingRouteFragment fragment;

	UpdateListProgressListener(DeviceClimbingRouteFragment aFragment)
	{
		super(aFragment);
		fragment = aFragment;
	}

	@Override
	public void onConnectionResult(ModelBase model, SerialBase deviceSerial, VersionBase deviceVersion, boolean connectSuccessful)
	{
		// Nothing is requested while the fragment is awaiting a result from an earlier command.
		if (fragment.awaitingResult)
		{
			return;
		}
		fragment.findProgressDialog("FragmentDeviceClimbingRouteManager:PROGRESS_UPDATE_LIST")
				.setMessageRes(R.string.progress_reading_device_routes);
		// Read the route directory from the device.
		RouteInfoResponseHandler handler = new RouteInfoResponseHandler(fragment);
		// The same handler is passed as both callbacks. As a RouteResponseHandler it reports
		// errors, and as a DataCallback it receives the directory.
		fragment.appServices.queueDataRequest(
				handler, handler, Looper.myLooper(),
				28951, 0);
	}
}
