/*
 * Updates the route list after a route is deleted from the device, and shows errors through the
 * inherited WebErrorCallback handling.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import com.epson.gps.common.messaging.ActionCallback;
import com.epson.gps.runconnecttrek.data.SegmentList;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.IndexMenuItem;

final class RouteDeleteCallback extends WebErrorCallback implements ActionCallback {

    final DeviceClimbingRouteFragment owner;

    RouteDeleteCallback(DeviceClimbingRouteFragment owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
        // Removes the selected route from the visible adapter first and then from the cached
        // index. Both routeData and selectedRouteItem must be set before this runs.
        RouteAdapter a = owner.routeAdapter;
        a.routes.remove(owner.selectedRouteItem);
        a.notifyDataSetChanged();
        SegmentList l = owner.routeData;
        int slot = owner.selectedRouteItem.getSlot();
        int flags = owner.selectedRouteItem.getFlags();
        // Matches on both slot and flags, and break stops after the first hit. For example, with
        // slot 3 and flags 0, only the first cached entry with both values is removed.
        for (int i = 0; i < l.size(); i++) {
            IndexMenuItem item = l.get(i);
            if (item.getSlot() == slot && item.getFlags() == flags) {
                l.remove(i);
                break;
            }
        }
        DeviceClimbingRouteFragment.showRouteDeletedDialog(owner);
        // Clears the ready flag and closes dialogs through the same call the failure path uses.
        owner.onDeleteFailed();
    }

}
