/*
 * Feeds a list of climbing routes into a ListView. Each row shows the route name and two
 * date-times built from the route's pointIds and checkpointIds. Rows are reused through a
 * RouteViewHolder stored as the view tag, so findViewById runs only when a row is first inflated.
 * Fragments fill routes directly or through clearRoutes, then call notifyDataSetChanged.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.epson.gps.common.app.AppInfo;
import com.epson.gps.common.app.widget.TextCharSequenceSettable;
import com.epson.gps.common.util.TimeFormatter;
import com.epson.gps.common.web.neorun.data.ClimbingRoute;
import com.epson.gps.common.web.neorun.data.ClimbingRouteList;
import com.epson.gps.runconnecttrek.R;

public final class RouteListAdapter extends BaseAdapter {

    /**
     * Backing list. It is final but mutable: fragments in the package clear it and add to it in
     * place, then call notifyDataSetChanged.
     */
    final ClimbingRouteList routes = new ClimbingRouteList();
    private final LayoutInflater inflater;

    public RouteListAdapter() {
        super();
        // Uses the application context so the inflater does not hold on to any activity.
        Context a = AppInfo.getApplication();
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getItem(int position) {
        return getRoute(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so stable ids cannot tell rows apart.
        return 0;
    }

    public void clearRoutes() {
        routes.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return routes.size();
    }

    public ClimbingRoute getRoute(int position) {
        return routes.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        RouteViewHolder h;
        // A null convertView means a new row: it is inflated once and its three views are cached
        // in the tag. A recycled row reuses that cached holder.
        if (convertView == null) {
            v = inflater.inflate(R.layout.list_item_plan_route, parent, false);
            h = new RouteViewHolder();
            TextView name = v.findViewById(R.id.climbingPlanRouteName);
            TextCharSequenceSettable date = v.findViewById(R.id.climbingPlanRouteDate);
            TextCharSequenceSettable d = v.findViewById(R.id.climbingPlanRouteDescription);
            h.nameView = name;
            h.timeView = date;
            h.distanceView = d;
            v.setTag(h);
        } else {
            v = convertView;
            h = (RouteViewHolder) v.getTag();
        }
        ClimbingRoute route = getRoute(position);
        h.nameView.setText(route.name);
        // Each array is read as six ints for TimeFormatter.formatDateTime, so both pointIds and
        // checkpointIds need at least six entries or an ArrayIndexOutOfBoundsException follows.
        // The second formatted value goes into distanceView.
        int[] c = route.pointIds;
        CharSequence d = TimeFormatter.formatDateTime(c[0], c[1], c[2], c[3], c[4], c[5]);
        h.timeView.setTextCharSequence(d);
        c = route.checkpointIds;
        d = TimeFormatter.formatDateTime(c[0], c[1], c[2], c[3], c[4], c[5]);
        h.distanceView.setTextCharSequence(d);
        return v;
    }
}
