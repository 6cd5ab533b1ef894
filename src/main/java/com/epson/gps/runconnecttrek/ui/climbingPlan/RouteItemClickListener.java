/*
 * Turns a tap on a route row into a write confirmation on the owning route list fragment.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import android.widget.AdapterView;

import com.epson.gps.common.app.widget.ItemClickListener;
import com.epson.gps.common.web.neorun.data.ClimbingRoute;

final class RouteItemClickListener extends ItemClickListener {

    final ClimbingRouteListBaseFragment owner;

    public RouteItemClickListener(ClimbingRouteListBaseFragment owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public final void handleItemClick(AdapterView<?> adapterView, int position) {
        // The position indexes the fragment's adapter directly, so it must be a valid index into
        // its current routes.
        ClimbingRoute route = owner.adapter.getRoute(position);
        owner.confirmWriteRoute(route);
    }

}
