/*
 * Shows the routes of a shared climbing plan downloaded from the web service. The flow runs in two
 * steps: a login task with SharedPlanCallback, then requestSharedPlan downloads that plan's
 * training by its id with SharedPlanResultCallback. On success the first plan's routes are copied
 * into the adapter, and on failure a formatted error alert is shown. Both outcomes end in
 * finishLoading, which clears the ready flag and closes the progress dialog. The reload menu item
 * and the first onReady both go through reloadSharedPlan.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.error.ErrorCodes;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.epson.gps.common.app.SafeAlertDialogFragment;
import com.epson.gps.common.web.neorun.AuthRequestTask;
import com.epson.gps.common.web.neorun.AuthResult;
import com.epson.gps.common.web.neorun.BaseWebRequest;
import com.epson.gps.common.web.neorun.ClimbingPlanTrainingRequest;
import com.epson.gps.common.web.neorun.DownloadTask;
import com.epson.gps.common.web.neorun.LoginRequest;
import com.epson.gps.common.web.neorun.WebFailedException;
import com.epson.gps.common.web.neorun.data.ClimbingPlanSet;
import com.epson.gps.common.web.neorun.data.ClimbingRouteList;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.data.json.SharedClimbingPlan;
import com.epson.gps.runconnecttrek.error.ErrorHelper;
import com.epson.gps.runconnecttrek.web.WebConfig;

public class SharedRouteListFragment extends ClimbingRouteListBaseFragment {
    SharedClimbingPlan sharedPlan;

    /**
     * The fragment framework needs a public no-argument constructor to recreate the fragment;
     * callers should use newInstance so the plan travels in the arguments.
     */
    @Deprecated
    public SharedRouteListFragment() {
        super();
    }

    /**
     * Stores the plan in the fragment arguments so it is kept when the fragment is recreated.
     */
    public static SharedRouteListFragment newInstance(SharedClimbingPlan plan) {
        SharedRouteListFragment f = new SharedRouteListFragment();
        Bundle b = f.ensureArguments();
        b.putParcelable("SHARED_CLIMBING_PLAN", plan);
        return f;
    }

    @Override
    public final void onReady(Bundle state) {
        super.onReady(state);
        // With saved state the method returns before reading the argument or starting a download.
        if (state != null) {
            return;
        }
        Bundle b = getArguments();
        sharedPlan = b.getParcelable("SHARED_CLIMBING_PLAN");
        setHasOptionsMenu(true);
        reloadSharedPlan();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // Id 1 must match case 1 in onMenuItemSelected, which triggers reloadSharedPlan.
        addMenuItem(menu, 1, 100, R.string.menu_reload, R.drawable.menu_reload, 2);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final void onDialogShown(androidx.fragment.app.DialogFragment dialog) {
        String dialogTag = dialog.getTag();
        switch (dialogTag) {
            case "FragmentSharedClimbingPlanRouteList:ERROR_WEB":
                showWebFailedError((SafeAlertDialogFragment) dialog);
                break;
            default:
                super.onDialogShown(dialog);
                break;
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 1:
                reloadSharedPlan();
                return true;
            default:
                return super.onMenuItemSelected(menuItem);
        }
    }

    /**
     * Clears the shown routes first, so an error or an empty result leaves an empty list instead
     * of the earlier data.
     */
    private void reloadSharedPlan() {
        adapter.clearRoutes();
        startSharedDownload();
    }

    private void startSharedDownload() {
        // Clears the ready flag before showing the cancellable download progress and starting the
        // login task on this thread's looper.
        AppState.setReady(false);
        createProgressDialog("FragmentSharedClimbingPlanRouteList:DOWNLOAD_PLAN", R.string.progress_downloading_plans, true);
        new AuthRequestTask(new SharedPlanCallback(this), Looper.myLooper())
                .execute(new LoginRequest[]{new WebConfig()});
    }

    /**
     * Shared end of the load for both success and error.
     */
    final void finishLoading() {
        AppState.setReady(false);
        dismissAllDialogs();
    }

    /**
     * Builds the training download from the login result and the shared plan's trainingid.
     * sharedPlan must already be set, which happens in onReady before the download starts.
     */
    static void requestSharedPlan(SharedRouteListFragment fragment, AuthResult auth) {
        ClimbingPlanTrainingRequest r = new ClimbingPlanTrainingRequest();
        r.auth = auth;
        r.trainingId = fragment.sharedPlan.trainingid;
        new DownloadTask(new SharedPlanResultCallback(fragment), Looper.myLooper())
                .execute(new BaseWebRequest[]{r});
    }

    /**
     * The error alert carries the web string resource, a numeric error code and the exception as
     * extra data. When it reports through onDialogShown with its tag, showWebFailedError is
     * called.
     */
    static void showWebError(SharedRouteListFragment fragment, WebFailedException web) {
        fragment.newFormattedAlertDialogWithExtra("FragmentSharedClimbingPlanRouteList:ERROR_WEB",
                ErrorHelper.getWebErrorStringRes(web), ErrorCodes.getWebErrorCode(fragment, web),
                "Common:WEB_FAILED", web);
        fragment.finishLoading();
    }

    static void showPlanRoutes(SharedRouteListFragment fragment, ClimbingPlanSet set) {
        // Only the first plan in the set is used; if there is none, the no-plan alert appears and
        // the adapter stays empty.
        fragment.plan = set.plans.first();
        if (fragment.plan != null) {
            RouteListAdapter a = fragment.adapter;
            ClimbingRouteList l = fragment.plan.routes;
            // Replaces the adapter's routes in place with the plan's routes and refreshes the list
            // once.
            a.routes.clear();
            a.routes.addAll(l);
            a.notifyDataSetChanged();
        } else {
            fragment.newAlertDialog("FragmentSharedClimbingPlanRouteList:ERROR_NO_PLAN", R.string.plan_list_empty);
        }
        fragment.finishLoading();
    }
}
