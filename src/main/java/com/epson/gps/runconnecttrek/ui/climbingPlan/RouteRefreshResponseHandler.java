package com.epson.gps.runconnecttrek.ui.climbingPlan;

import android.os.Looper;

import com.epson.gps.common.messaging.DataCallback;
import com.epson.gps.runconnecttrek.data.SegmentList;
import com.epson.gps.wellnesscommunication.CommandFactory;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.IndexMenuContainer;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.IndexMenuItem;

/**
 * Re-reads the route list before deleting the selected route.  The route list on the device could
 * have changed in the meantime, so the deletion only proceeds while the list read from the device
 * still matches the known one.
 */
final class RouteRefreshResponseHandler extends WebErrorCallback implements DataCallback
{
	final DeviceClimbingRouteFragment fragment;

	RouteRefreshResponseHandler(DeviceClimbingRouteFragment aFragment)
	{
		super(aFragment);
		fragment = aFragment;
	}

	@Override
	public void onData(int dataType, byte[] data, int dataLength, boolean wasReceived)
	{
		if (wasReceived)
		{
			final IndexMenuContainer container = (IndexMenuContainer) CommandFactory.create(dataType).parse(data);
			final SegmentList refreshed = new SegmentList(container);
			// A changed device list ends the delete here, because the stored group and slot could
			// now name a different route.
			if (!fragment.routeData.sameAs(refreshed))
			{
				DeviceClimbingRouteFragment.notifyIndexShifted(fragment);
				return;
			}

			// The lookup uses the selected route's slot and flags in the list just confirmed to
			// match the device.
			final IndexMenuItem route =
					fragment.routeData.findSegment(fragment.selectedRouteItem.getSlot(), fragment.selectedRouteItem.getFlags());
			RouteDeleteCallback callback = new RouteDeleteCallback(fragment);
			fragment.appServices.queueTwoIntRequest(
					callback, callback, Looper.myLooper(), 28949, route.getGroup(), false);
		}
	}
}
