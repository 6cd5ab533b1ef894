/*
 * Receives the device index data requested in onRouteDataReceived, parses it into an
 * IndexMenuContainer and hands it to onRouteIndexRead. Client failures go through WebErrorHandler.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import com.epson.gps.common.messaging.DataCallback;
import com.epson.gps.wellnesscommunication.CommandFactory;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.IndexMenuContainer;

final class ResponseHandler extends WebErrorHandler implements DataCallback {
    final ClimbingRouteListBaseFragment fragment;

    ResponseHandler(ClimbingRouteListBaseFragment fragment)
    {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public final void onData(int writeItemType, byte[] neoIndexBytes, int groupId, boolean isValid) {
        // When isValid is false nothing happens, so writeState and the progress dialog stay as
        // they are.
        if (isValid)
        {
            IndexMenuContainer container = (IndexMenuContainer) CommandFactory.create(writeItemType).parse(neoIndexBytes);
            fragment.onRouteIndexRead(container);
        }
    }
}
