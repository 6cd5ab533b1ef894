package com.epson.gps.runconnecttrek.ui.climbingPlan;

import android.os.Looper;

import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.ConnectionCallback;
import com.epson.gps.wellnesscommunication.modelinfo.ModelBase;
import com.epson.gps.wellnesscommunication.serialnumber.SerialBase;
import com.epson.gps.wellnesscommunication.deviceversion.VersionBase;

/**
 * Runs when the connection attempt reports and re-reads the route list before any deletion is
 * requested.
 */
final class DeleteRouteProgressListener extends WebErrorCallback implements ConnectionCallback
{
	final DeviceClimbingRouteFragment fragment;

	DeleteRouteProgressListener(DeviceClimbingRouteFragment aFragment)
	{
		super(aFragment);
		fragment = aFragment;
	}

	@Override
	public void onConnectionResult(ModelBase aModel, SerialBase aDeviceSerial,
								   VersionBase aDeviceVersion, boolean aSuccess)
	{
		// Reuses the progress dialog shown under this tag and only changes its message.
		fragment.findProgressDialog("FragmentDeviceClimbingRouteManager:PROGRESS_DELETE_ROUTE")
				.setMessageRes(R.string.progress_deleting_route);
		// Before deleting the chosen route, we want to make sure we are not working with a
		// stale version of the device's route list.
		RouteRefreshResponseHandler handler = new RouteRefreshResponseHandler(fragment);
		// This is the same request as the list update in UpdateListProgressListener. Here
		// RouteRefreshResponseHandler answers it and decides whether the delete goes ahead.
		fragment.appServices.queueDataRequest(
				handler, handler, Looper.myLooper(),
				28951, 0);
	}
}
