/*
 * Handles the route directory read from the device. When the directory differs from the known one,
 * it rebuilds the pending list and clears the rows. In either case it then asks for the next
 * route.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import com.epson.gps.common.messaging.DataCallback;
import com.epson.gps.runconnecttrek.data.SegmentList;
import com.epson.gps.wellnesscommunication.CommandFactory;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.IndexMenuContainer;

final class RouteInfoResponseHandler extends RouteResponseHandler implements DataCallback
{
	final DeviceClimbingRouteFragment fragment;

	RouteInfoResponseHandler(DeviceClimbingRouteFragment aFragment)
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
			if (fragment.awaitingResult)
			{
				return;
			}
			SegmentList newRoutes = new SegmentList(container);
			// routeData stays as the reference for later comparisons. routeList is a separate
			// SegmentList that RouteAddResponseHandler consumes one entry at a time. An unchanged
			// directory keeps both lists and the current rows.
			if ((fragment.routeData == null) || !fragment.routeData.sameAs(newRoutes))
			{
				fragment.routeData = newRoutes;
				fragment.routeList = new SegmentList(container);
				final RouteAdapter adapter = fragment.routeAdapter;
				adapter.routes.clear();
				adapter.notifyDataSetChanged();
			}
			DeviceClimbingRouteFragment.sendNextRouteCommand(fragment);
		}
	}
}
