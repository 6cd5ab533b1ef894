/*
 * Shows the routes of one climbing plan and adds a menu item that opens the device's route list.
 * The plan arrives as a Parcelable argument set by newInstance. onReady reads it once, after the
 * base class has built the list adapter, and copies its routes into that adapter.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.epson.gps.common.web.neorun.data.ClimbingPlan;
import com.epson.gps.common.web.neorun.data.ClimbingRouteList;
import com.epson.gps.runconnecttrek.R;

public class ClimbingPlanFragment extends ClimbingRouteListBaseFragment
{

    @Deprecated
    public ClimbingPlanFragment()
    {
        super();
    }

    /**
     * Use this rather than the constructor, because onReady reads the plan back from the
     * CLIMBING_PLAN argument.
     */
    public static ClimbingPlanFragment newInstance(ClimbingPlan cp)
    {
        ClimbingPlanFragment fragment = new ClimbingPlanFragment();
        fragment.ensureArguments().putParcelable("CLIMBING_PLAN", cp);
        return fragment;
    }

    @Override
    public final void onReady(Bundle bundle)
    {
        // Must run first, because the base onReady creates the adapter that is filled below.
        super.onReady(bundle);
        // A non-null bundle means the fragment was recreated, so the plan is loaded only on a
        // fresh start.
        if(bundle != null)
        {
            return;
        }
        this.plan = (ClimbingPlan)this.getArguments().getParcelable("CLIMBING_PLAN");
        ClimbingRouteList climbingRouteList = this.plan.routes;
        this.adapter.routes.addAll(climbingRouteList);
        this.adapter.notifyDataSetChanged();
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        menu.clear();
        this.addMenuItem(menu, 1, 100, R.string.menu_device_routes, R.drawable.menu_device_routes, 2);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem)
    {
        // Only item id 1, added in onCreateOptionsMenu, is handled here; every other item goes to
        // the base class.
        boolean isDeviceRouteItem = menuItem.getItemId() == 1;
        if(!isDeviceRouteItem)
        {
            return super.onMenuItemSelected(menuItem);
        }

        Intent intent = new Intent(this.getActivity(), ActivityClimbingDeviceRouteList.class);
        intent.putExtra("Common:DISPLAY_CODE", "1203");
        this.startActivity(intent);
        return true;
    }
}
