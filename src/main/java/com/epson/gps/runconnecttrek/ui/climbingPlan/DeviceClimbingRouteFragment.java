/*
 * Lists the climbing routes stored on the watch and deletes a chosen route from it over Bluetooth.
 * Each device operation follows the same order: set the app ready flag, block the UI, and ask for
 * Bluetooth with request code 1 (reload list) or 2 (delete). onActivityResult then either starts a
 * device search with the matching progress listener or ends through onWriteFailed/onDeleteFailed.
 * The package's listener and callback classes use the package-private fields and static helpers
 * here to read the route cache, post dialogs and finish an operation. awaitingResult is shared
 * across these callbacks and decides whether late device replies are dropped.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.epson.gps.common.app.SafeAlertDialogFragment;
import com.epson.gps.common.messaging.TransferError;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.data.SegmentList;
import com.epson.gps.runconnecttrek.ui.DeviceConnectFragment;
import com.epson.gps.wellnesscommunication.WCEventCallback;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.IndexMenuItem;
import com.epson.gps.wellnesscommunication.data.menu.index.item.RouteEntry;

import java.util.List;

public class DeviceClimbingRouteFragment extends DeviceConnectFragment {
    private ListView listView;
    /**
     * Adapter behind the list view; RouteDeleteCallback removes the deleted entry from its routes
     * and refreshes it.
     */
    RouteAdapter routeAdapter;
    /**
     * Entry the user picked for deletion; RouteDeleteCallback reads its slot and flags to find the
     * cached copy in routeData.
     */
    RouteEntry selectedRouteItem;
    /**
     * Cached device index entries. Set to null before a reload after the device reports that route
     * indexes shifted.
     */
    SegmentList routeData = null;
    /**
     * Entries still waiting for a command. sendNextRouteCommand always takes the first one and
     * ends the operation once this is null or empty.
     */
    SegmentList routeList = null;
    /**
     * True once the user cancels the list progress dialog. handleDialogError then treats any
     * incoming error as a silent close, and loadRoutes clears it again.
     */
    boolean awaitingResult = false;

    /**
     * Static helpers give the package's callback classes access to the fragment's dialog builders
     * and its private error check.
     */
    static SafeAlertDialogFragment showDeviceError(DeviceClimbingRouteFragment fragment, String message) {
        return fragment.newResourceAlertDialog(R.string.route_device_error, message);
    }

    static boolean handleDeviceError(DeviceClimbingRouteFragment fragment, WCEventCallback event) {
        return fragment.handleDialogError(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_route_list, container, false);
    }

    @Override
    public final void onReady(Bundle state) {
        super.onReady(state);
        if (state != null) {
            return;
        }
        View v = getView();
        listView = v.findViewById(R.id.listView);
        routeAdapter = new RouteAdapter();
        listView.setAdapter(routeAdapter);
        // A tap on a row goes to ConfirmDeleteRouteListener instead of opening the route.
        listView.setOnItemClickListener(new ConfirmDeleteRouteListener(this));
        setHasOptionsMenu(true);
        loadRoutes();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // Menu id 1 has to match the case 1 branch in onMenuItemSelected, where it triggers
        // loadRoutes.
        addMenuItem(menu, 1, 100, R.string.menu_reload, R.drawable.menu_reload, 2);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final void onDialogShown(androidx.fragment.app.DialogFragment dialog) {
        String dialogTag = dialog.getTag();
        switch (dialogTag) {
            // Once the delete confirmation reports here, the delete flow starts: ready flag set,
            // UI blocked, and Bluetooth requested with code 2 so onActivityResult picks the delete
            // branch.
            case "FragmentDeviceClimbingRouteManager:CONFIRM_DELETE_ROUTE":
                AppState.setReady(true);
                blockUIStatus.block(1);
                startBluetoothEnable(2);
                break;
            // The cached index is stale, so it is dropped and the whole list is fetched again.
            case "FragmentDeviceClimbingRouteManager:NOTIFY_DELETE_ROUTE_INDEX_SHIFTED":
                routeData = null;
                loadRoutes();
                break;
            default:
                super.onDialogShown(dialog);
                break;
        }
    }

    @Override
    public final void onDialogButtonClicked(androidx.fragment.app.DialogFragment dialog) {
        String dialogTag = dialog.getTag();
        switch (dialogTag) {
            // Cancelling the update progress sets awaitingResult, so the replies still on their way
            // are dropped and the resulting error closes the dialogs silently.
            case "FragmentDeviceClimbingRouteManager:PROGRESS_UPDATE_LIST":
                appServices.cancelRequest(true);
                this.awaitingResult = true;
                break;
            default:
                super.onDialogButtonClicked(dialog);
                break;
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 1:
                loadRoutes();
                return true;
            default:
                return super.onMenuItemSelected(menuItem);
        }
    }

    private void loadRoutes() {
        // Clears awaitingResult before starting, so errors from this new request are shown again
        // instead of being swallowed after an earlier cancel.
        AppState.setReady(true);
        this.awaitingResult = false;
        blockUIStatus.block(1);
        startBluetoothEnable(1);
    }

    /**
     * Ends a list operation: clears the ready flag and closes every dialog. onDeleteFailed does
     * the same for deletes, and callers use either one on success as well as on failure.
     */
    final void onWriteFailed() {
        AppState.setReady(false);
        dismissAllDialogs();
    }

    private boolean handleDialogError(WCEventCallback c) {
        // Returns true when the caller should stop error handling, either because the user already
        // cancelled or because the event is TransferError.CANCEL; in both cases every dialog is
        // closed first.
        if (awaitingResult || c == TransferError.CANCEL) {
            dismissAllDialogs();
            return true;
        }
        return false;
    }

    final void onDeleteFailed() {
        AppState.setReady(false);
        dismissAllDialogs();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1 is the route list reload. Only a RESULT_OK from the Bluetooth prompt
            // starts the search, and the UI is unblocked whichever way it ends.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    createProgressDialog("FragmentDeviceClimbingRouteManager:PROGRESS_UPDATE_LIST", R.string.progress_connecting, true);
                    UpdateListProgressListener listener = new UpdateListProgressListener(this);
                    startDeviceSearch(listener, listener);
                } else {
                    onWriteFailed();
                }
                blockUIStatus.unblock(1);
                break;
            // Request code 2 is the delete. Its progress dialog is created with false where the
            // list dialog uses true, matching the cancel handling in onDialogButtonClicked, which
            // exists only for the list dialog.
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    createProgressDialog("FragmentDeviceClimbingRouteManager:PROGRESS_DELETE_ROUTE", R.string.progress_connecting, false);
                    DeleteRouteProgressListener listener = new DeleteRouteProgressListener(this);
                    startDeviceSearch(listener, listener);
                } else {
                    onDeleteFailed();
                }
                blockUIStatus.unblock(1);
                break;
            default:
                break;
        }
    }

    static boolean handleCancel(DeviceClimbingRouteFragment fragment) {
        // Runs the same check with no event, so the outcome depends on awaitingResult and on how
        // the CANCEL comparison treats null.
        return fragment.handleDialogError((WCEventCallback) null);
    }

    // Sends the command for the first queued entry, or finishes when nothing is queued.
    static void sendNextRouteCommand(DeviceClimbingRouteFragment fragment) {
        // The null check comes before isEmpty, so a list that was never filled ends the operation
        // the same way as an empty one.
        List pending = fragment.routeList;
        if (pending == null ? true : pending.isEmpty()) {
            fragment.onWriteFailed();
            return;
        }
        IndexMenuItem item = fragment.routeList.first();
        RouteAddResponseHandler listener = new RouteAddResponseHandler(fragment);
        // The reply handler receives the device's answer; it is bound to the calling thread's
        // looper, so this has to run on a thread that has one.
        fragment.appServices.queueDataRequest(listener, listener, Looper.myLooper(), -2147389163, item.getGroup());
    }

    /**
     * Closes the running dialogs before posting the index-shifted notice; when that notice reports
     * through onDialogShown, the cache is dropped and the list reloads.
     */
    static void notifyIndexShifted(DeviceClimbingRouteFragment fragment) {
        fragment.dismissAllDialogs();
        fragment.newAlertDialog("FragmentDeviceClimbingRouteManager:NOTIFY_DELETE_ROUTE_INDEX_SHIFTED", R.string.route_device_list_changed);
    }

    static SafeAlertDialogFragment showRouteDeletedDialog(DeviceClimbingRouteFragment fragment) {
        return fragment.newAlertDialog("MyFragmentBase:DEFAULT", R.string.route_deleted);
    }
}
