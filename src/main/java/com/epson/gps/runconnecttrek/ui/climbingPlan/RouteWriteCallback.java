/*
 * Starts the web part of writing a route once a device connection has been made. It switches the
 * write progress dialog to its transferring message, then runs a login request. The result then
 * moves through RouteWebCallback to the fragment's requestRouteData and, by way of
 * RouteWebResultCallback, to onRouteDataReceived.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import android.os.Looper;

import com.epson.gps.common.web.neorun.AuthRequestTask;
import com.epson.gps.common.web.neorun.LoginRequest;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.ConnectionCallback;
import com.epson.gps.runconnecttrek.web.WebConfig;
import com.epson.gps.wellnesscommunication.deviceversion.VersionBase;
import com.epson.gps.wellnesscommunication.modelinfo.ModelBase;
import com.epson.gps.wellnesscommunication.serialnumber.SerialBase;

final class RouteWriteCallback extends WebErrorHandler implements ConnectionCallback {

    final ClimbingRouteListBaseFragment owner;

    RouteWriteCallback(ClimbingRouteListBaseFragment owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public final void onConnectionResult(ModelBase modelBase, SerialBase serialBase, VersionBase versionBase, boolean needsPassKey) {
        // Expects the PROGRESS_WRITE_ROUTE dialog to be showing already; the device details passed
        // in are not used here.
        owner.findProgressDialog("FragmentClimbingRouteListBase:PROGRESS_WRITE_ROUTE").setMessageRes(R.string.progress_transferring);
        // The task reports on the current thread's looper, so this callback has to run on a thread
        // that has one.
        new AuthRequestTask(new RouteWebCallback(owner), Looper.myLooper())
                .execute(new LoginRequest[]{new WebConfig()});
    }

}
