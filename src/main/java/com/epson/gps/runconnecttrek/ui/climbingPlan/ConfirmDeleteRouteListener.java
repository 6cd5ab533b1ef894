/*
 * Handles a tap on a device route row. It remembers that route on the fragment and asks for
 * confirmation, with the route's label in the message.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import android.widget.AdapterView;

import com.epson.gps.common.app.widget.ItemClickListener;
import com.epson.gps.common.util.localestring.FormatString;
import com.epson.gps.runconnecttrek.R;

/**
 * Shows the delete confirmation dialog for the selected route.
 */
final class ConfirmDeleteRouteListener extends ItemClickListener
{
	final DeviceClimbingRouteFragment fragment;

	public ConfirmDeleteRouteListener(
			DeviceClimbingRouteFragment aFragment)
	{
		super(aFragment);
		fragment = aFragment;
	}

	@Override
	public void handleItemClick(AdapterView<?> parent, int position)
	{
		// selectedRouteItem is stored before the dialog is shown so that the later delete steps
		// look up this same route after confirmation.
		fragment.selectedRouteItem = fragment.routeAdapter.getRoute(position);
		FormatString dialogText = new FormatString(
				R.string.route_confirm_delete, new Object[] { fragment.selectedRouteItem.getLabel() });
		fragment.newMessageDialog(
				"FragmentDeviceClimbingRouteManager:CONFIRM_DELETE_ROUTE", dialogText);
	}
}
