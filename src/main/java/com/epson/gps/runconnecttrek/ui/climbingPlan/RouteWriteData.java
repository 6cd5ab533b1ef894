/*
 * Holds one route write job: the plan and route, their byte payloads and an index, all in one
 * object.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import com.epson.gps.common.web.neorun.data.ClimbingPlan;
import com.epson.gps.common.web.neorun.data.ClimbingRoute;

final class RouteWriteData {

    public ClimbingPlan plan;
    public ClimbingRoute route;
    public byte[] routeData;
    public byte[] planData;
    int routeIndex;

    RouteWriteData() {
    }

}
