/*
 * Shared failure path for the device-write callbacks: it shows an error and clears the fragment's
 * write state. AbortListener, ResponseHandler and WriteRouteListener extend it.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.error.ErrorCodes;
import com.epson.gps.common.messaging.ClientCallback;
import com.epson.gps.common.web.neorun.WebFailedException;
import com.epson.gps.runconnecttrek.error.ErrorHelper;
import com.epson.gps.wellnesscommunication.WCEventCallback;

class WebErrorHandler implements ClientCallback {
    final ClimbingRouteListBaseFragment fragment;

    WebErrorHandler(ClimbingRouteListBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClientReady(WCEventCallback connectCallback) {
        // A WebFailedException gets its web error text, any other non-null callback gets the BLE
        // text, and null falls through to route_error_other. The error code always comes from
        // getBleErrorCode.
        fragment.newResourceAlertDialog((connectCallback instanceof WebFailedException) ?
                ErrorHelper.getWebErrorStringRes((WebFailedException) connectCallback)
                : (connectCallback instanceof WCEventCallback) ?
                ErrorHelper.getBleErrorStringRes(connectCallback)
                : R.string.route_error_other,
                ErrorCodes.getBleErrorCode(fragment, connectCallback));
        fragment.clearWriteState();
    }
}
