package com.epson.gps.runconnecttrek.ui.climbingPlan;

import com.epson.gps.runconnecttrek.error.ErrorCodes;
import com.epson.gps.common.messaging.ClientCallback;
import com.epson.gps.runconnecttrek.error.ErrorHelper;
import com.epson.gps.wellnesscommunication.WCEventCallback;

/**
 * Reports communication errors for the device route screen.
 */
class RouteResponseHandler implements ClientCallback
{
	final DeviceClimbingRouteFragment fragment;

	RouteResponseHandler(DeviceClimbingRouteFragment aFragment)
	{
		fragment = aFragment;
	}

	/**
	 * Shows an error dialog unless the fragment already handles the error itself.
	 *
	 * @param error the reported communication error
	 */
	@Override
	public void onClientReady(WCEventCallback error)
	{
		// Errors the fragment handles itself return early. They skip both the generic alert and
		// onWriteFailed.
		if (DeviceClimbingRouteFragment.handleDeviceError(fragment, error))
		{
			return;
		}

		fragment.newResourceAlertDialog(
				ErrorHelper.getBleErrorStringRes(error),
				ErrorCodes.getBleErrorCode(fragment, error));
		// This runs only for errors not handled above, after the alert is created.
		fragment.onWriteFailed();
	}
}
