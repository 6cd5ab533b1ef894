/*
 * Base for fragments that list climbing routes and write a chosen route to a connected device. The
 * write is chained through callback objects. confirmWriteRoute creates writeState and asks the
 * user, and a RESULT_OK activity result starts a device search. requestRouteData downloads the
 * route, onRouteDataReceived splits it and reads the device's route index, and onRouteIndexRead
 * picks a slot. sendRouteRequest then sends the plan block, writeRouteData sends the route block,
 * and finishRouteWrite reports success. Every step shares writeState, and clearWriteState resets
 * it on success, cancel or error.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.error.ErrorCodes;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.epson.gps.common.app.SafeAlertDialogFragment;
import com.epson.gps.common.messaging.DeviceInfo;
import com.epson.gps.common.util.ByteCodec;
import com.epson.gps.common.util.StacklessThrowable;
import com.epson.gps.common.util.localestring.FormatString;
import com.epson.gps.common.web.neorun.AuthResult;
import com.epson.gps.common.web.neorun.BaseWebRequest;
import com.epson.gps.common.web.neorun.ClimbingRouteRequest;
import com.epson.gps.common.web.neorun.WebFailedException;
import com.epson.gps.common.web.neorun.DownloadTask;
import com.epson.gps.common.web.neorun.data.ClimbingPlan;
import com.epson.gps.common.web.neorun.data.ClimbingRoute;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.data.SegmentList;
import com.epson.gps.runconnecttrek.ui.DeviceConnectFragment;
import com.epson.gps.runconnecttrek.error.ErrorHelper;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.IndexMenuContainer;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.IndexMenuItem;

import java.util.Arrays;

/**
 * FragmentClimbingRouteListBase
 */
public abstract class ClimbingRouteListBaseFragment extends DeviceConnectFragment
{

    /**
     * constant
     */
    protected static final String DIALOG_CONFIRM_WRITE_ROUTE    = "FragmentClimbingRouteListBase:CONFIRM_WRITE_ROUTE";
    protected static final String PROGRESS_WRITE_ROUTE          = "FragmentClimbingRouteListBase:PROGRESS_WRITE_ROUTE";
    private static final String DIALOG_CONFIRM_DELETE_ROUTE     = "FragmentClimbingRouteListBase:CONFIRM_DELETE_ROUTE";
    private static final String DIALOG_CONFIRM_OVER_WRITE_ROUTE = "FragmentClimbingRouteListBase:CONFIRM_OVER_WRITE_ROUTE";

    private static final String DIALOG_ERROR_WEB                = "FragmentClimbingRouteListBase:ERROR_WEB";

    /**
     * Request code matched in onActivityResult; a RESULT_OK result for it starts the device search
     * for the pending write.
     */
    private static final int REQUEST_ROUTE_TO_WRITE         = 65535;

    protected ListView      listView;
    protected RouteListAdapter adapter;
    protected ClimbingPlan  plan;
    /**
     * State of the write in progress: null when no write is pending, set by confirmWriteRoute and
     * cleared by clearWriteState.
     */
    RouteWriteData  writeState;

    public ClimbingRouteListBaseFragment()
    {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_route_list, container, false);
    }

    @Override
    public void onReady(Bundle bundle)
    {
        super.onReady(bundle);
        // Setup runs only on a fresh start; with a saved bundle, this method leaves listView and
        // adapter unset.
        if(bundle != null)
        {
            return;
        }
        this.listView = this.getView().findViewById(R.id.listView);
        this.adapter = new RouteListAdapter();
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new RouteItemClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode) {
            case REQUEST_ROUTE_TO_WRITE:
                if (resultCode == Activity.RESULT_OK) {
                    // Later steps reuse this progress dialog and change its message, until
                    // clearWriteState dismisses the dialogs.
                    createProgressDialog(PROGRESS_WRITE_ROUTE, R.string.progress_connecting, false);
                    RouteWriteCallback writeCallback = new RouteWriteCallback(this);
                    startDeviceSearch(writeCallback, writeCallback);
                } else {
                    // Any other result abandons the pending write.
                    clearWriteState();
                }
                // The UI block taken when the write confirmation was reported is released for both
                // outcomes.
                this.blockUIStatus.unblock(1);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDialogShown(androidx.fragment.app.DialogFragment appCompatDialogFragment)
    {
        switch (appCompatDialogFragment.getTag())
        {
            // Write confirmed: mark the app ready, block the UI with key 1 and request that
            // Bluetooth be enabled.
            case DIALOG_CONFIRM_WRITE_ROUTE:
                AppState.setReady(true);
                this.blockUIStatus.block(1);
                this.requestBluetoothEnable();
            return;
            // The device-full dialog leads the user to the device route list activity.
            case DIALOG_CONFIRM_DELETE_ROUTE:
                Intent intent = new Intent(this.getActivity(), ActivityClimbingDeviceRouteList.class);
                intent.putExtra("Common:DISPLAY_CODE", "1203");
                this.startActivity(intent);
            return;
            // Overwrite confirmed: a request is sent with the existing slot's routeIndex, and
            // RouteConfirmCallback handles the reply.
            case DIALOG_CONFIRM_OVER_WRITE_ROUTE:
                this.findProgressDialog(PROGRESS_WRITE_ROUTE).setMessageRes(R.string.progress_writing_route);
                RouteConfirmCallback deleteCallback = new RouteConfirmCallback(this);
                this.appServices.queueTwoIntRequest(deleteCallback, deleteCallback, Looper.myLooper(), 28949, this.writeState.routeIndex, false);
                return;
            case DIALOG_ERROR_WEB:
                this.showWebFailedError((SafeAlertDialogFragment)appCompatDialogFragment);
            return;
        }
        super.onDialogShown(appCompatDialogFragment);
    }

    @Override
    public final void onDialogButtonClicked(androidx.fragment.app.DialogFragment appCompatDialogFragment)
    {
        switch (appCompatDialogFragment.getTag())
        {
            // A button on the overwrite dialog abandons the write; clicks on other dialogs go to
            // the base class.
            case DIALOG_CONFIRM_OVER_WRITE_ROUTE:
                clearWriteState();
            return;
        }

        super.onDialogButtonClicked(appCompatDialogFragment);
    }

    /**
     * Sends the plan block to the slot in writeState.routeIndex. On success WriteRouteListener
     * calls writeRouteData; on failure WebErrorHandler clears the state.
     */
    void sendRouteRequest()
    {
        DeviceInfo info = new DeviceInfo(writeState.routeIndex, 28949, writeState.planData);
        WriteRouteListener writeRouteListener = new WriteRouteListener(this);
        this.appServices.queueListenerRequest(writeRouteListener, writeRouteListener, Looper.myLooper(), info, true, false);
    }

    /**
     * Common exit for success, cancel and errors; it also dismisses the dialogs.
     */
    void clearWriteState()
    {
        AppState.setReady(false);
        this.writeState = null;
        this.dismissAllDialogs();
    }

    /**
     * writeState gets the current plan and the tapped route before the confirmation is shown,
     * because every later step reads it.
     */
    void confirmWriteRoute(ClimbingRoute route)
    {
        this.writeState = new RouteWriteData();
        this.writeState.plan = this.plan;
        this.writeState.route = route;
        this.newMessageDialog(DIALOG_CONFIRM_WRITE_ROUTE, new FormatString(R.string.route_confirm_write, new Object[]{route.name}));
    }

    /**
     * Needs the writeState set by confirmWriteRoute. The plan and route ids choose the data to
     * download, and RouteWebResultCallback receives it.
     */
    void requestRouteData(AuthResult authResult)
    {
        ClimbingRouteRequest request = new ClimbingRouteRequest();
        request.auth = authResult;
        long planId = this.writeState.plan.planId;
        long routeId = this.writeState.route.id;
        request.climbingPlanId = planId;
        request.routeId = routeId;
        new DownloadTask(new RouteWebResultCallback(this), Looper.myLooper())
                .execute(new BaseWebRequest[]{request});
    }

    /**
     * Shows the web error with its code and the exception attached, then drops the pending write.
     */
    void onWebFailed(WebFailedException e)
    {
        this.newFormattedAlertDialogWithExtra(DIALOG_ERROR_WEB, ErrorHelper.getWebErrorStringRes(e),
                ErrorCodes.getWebErrorCode(this, e), "Common:WEB_FAILED", e);
        this.clearWriteState();
    }

    /**
     * The data holds two lengths (plan data, route data) followed by both blocks.
     */
    void onRouteDataReceived(byte[] data)
    {
        try {
            // Four bytes are needed for the two 16-bit lengths read next.
            if (data.length < 4) {
                throw new StacklessThrowable();
            }
            short planLength = ByteCodec.readShort(data, 0);
            short routeLength = ByteCodec.readShort(data, 2);
            // An empty plan block or route block rejects the whole response.
            if (planLength == 0 || routeLength == 0) {
                throw new StacklessThrowable();
            }
            int length = data.length;
            // Worked case: 14 bytes with planLength 4 and routeLength 6 give routeOffset 8. Since
            // 6 + 8 = 14 the check passes; the plan data is bytes 4 to 7 and the route data is
            // bytes 8 to 13.
            int routeOffset = planLength + 4;
            // Trailing or missing bytes make the total disagree, and the data is rejected.
            if (length != routeLength + routeOffset) {
                throw new StacklessThrowable();
            }
            this.writeState.planData = Arrays.copyOfRange(data, 4, routeOffset);
            this.writeState.routeData = Arrays.copyOfRange(data, routeOffset, data.length);
            ResponseHandler responseHandler = new ResponseHandler(this);
            // Next the device's route index is read; ResponseHandler parses it and calls
            // onRouteIndexRead.
            this.appServices.queueDataRequest(responseHandler, responseHandler, Looper.myLooper(), 28951, 0);
            return;
        } catch (StacklessThrowable e) {
            // Any failed check ends here with an invalid-data alert and the write cleared.
            this.newAlertDialog("MyFragmentBase:DEFAULT", R.string.route_data_invalid);
            this.clearWriteState();
            return;
        }
    }

    /**
     * Chooses the device slot for the route from the parsed index.
     */
    void onRouteIndexRead(IndexMenuContainer container)
    {
        SegmentList segmentList = new SegmentList(container);
        // Looks for a slot that already holds this plan id and route id pair.
        IndexMenuItem neoIndex = segmentList.findSegment(this.writeState.plan.planId, this.writeState.route.id);
        if (neoIndex == null)
        {
            // No existing slot: the first unplaced entry's group becomes the target, and the write
            // starts at once.
            if (!segmentList.unplaced.isEmpty())
            {
                this.findProgressDialog(PROGRESS_WRITE_ROUTE).setMessageRes(R.string.progress_writing_route);
                IndexMenuItem freeIndex = segmentList.unplaced.first();
                this.writeState.routeIndex = freeIndex.getGroup();
                this.sendRouteRequest();
                return;
            }
            // No free slot either: the user is offered the device route list, and the write is
            // abandoned.
            this.newConfirmDialog(DIALOG_CONFIRM_DELETE_ROUTE, R.string.route_confirm_device_full);
            this.clearWriteState();
            return;
        }
        // The route is already on the device, so the user must confirm an overwrite before
        // anything is sent.
        this.writeState.routeIndex = neoIndex.getGroup();
        this.newConfirmDialog(DIALOG_CONFIRM_OVER_WRITE_ROUTE, R.string.route_confirm_overwrite);
    }

    /**
     * Sends the route block to the same slot once the plan block has succeeded; AbortListener
     * finishes the write when the device replies.
     */
    void writeRouteData()
    {
        DeviceInfo bleData = new DeviceInfo(this.writeState.routeIndex, 28950, this.writeState.routeData);
        AbortListener listener = new AbortListener(this);
        this.appServices.queueListenerRequest(listener, listener, Looper.myLooper(), bleData, true, false);
    }

    /**
     * Last step of a successful write.
     */
    void finishRouteWrite()
    {
        this.newAlertDialog("MyFragmentBase:DEFAULT", R.string.route_written);
        this.clearWriteState();
    }
}
