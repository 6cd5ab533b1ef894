/*
 * Handles a client error during a device route delete: it shows the device-error alert with a BLE
 * error code and ends the delete. RouteDeleteCallback extends it to get this handling.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import com.epson.gps.runconnecttrek.error.ErrorCodes;
import com.epson.gps.common.messaging.ClientCallback;
import com.epson.gps.runconnecttrek.error.ErrorHelper;
import com.epson.gps.wellnesscommunication.WCEventCallback;

class WebErrorCallback implements ClientCallback {

    final DeviceClimbingRouteFragment owner;

    WebErrorCallback(DeviceClimbingRouteFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClientReady(WCEventCallback e) {
        DeviceClimbingRouteFragment.showDeviceError(owner, ErrorCodes.getBleErrorCode(owner, e));
        owner.onDeleteFailed();
    }

}
