/*
 * Handles one route read from the device. The response is paired with the head of the fragment's
 * pending routeList and added as a row. That head is then removed so the next response pairs with
 * the next index entry.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import com.epson.gps.common.messaging.DataCallback;
import com.epson.gps.wellnesscommunication.CommandFactory;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.device.DeviceSection;
import com.epson.gps.wellnesscommunication.data.menu.index.item.RouteEntry;

/**
 * Appends each route read from the device, with its index entry, to the route list.
 */
final class RouteAddResponseHandler extends RouteResponseHandler implements DataCallback
{
	final DeviceClimbingRouteFragment fragment;

	RouteAddResponseHandler(DeviceClimbingRouteFragment aFragment)
	{
		super(aFragment);
		fragment = aFragment;
	}

	@Override
	public void onData(int dataType, byte[] data, int dataLength, boolean wasReceived)
	{
		if (wasReceived)
		{
			final RouteEntry entry = new RouteEntry(fragment.routeList.first(),
					(DeviceSection) CommandFactory.create(dataType).parse(data));
			final RouteAdapter adapter = fragment.routeAdapter;
			adapter.routes.add(entry);
			adapter.notifyDataSetChanged();
			fragment.routeList.removeFirstOrNull();
			// The next route command is sent only while no result is awaited. A response with
			// wasReceived false changes nothing.
			if (!fragment.awaitingResult)
			{
				DeviceClimbingRouteFragment.sendNextRouteCommand(fragment);
			}
		}
	}
}
