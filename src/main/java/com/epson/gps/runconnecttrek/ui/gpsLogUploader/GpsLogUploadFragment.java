/*
 * Lists the logs read from a connected device and drives the run that reads them. startUpload asks
 * for Bluetooth, then onActivityResult starts the device search. A chain of callbacks
 * (ConfirmListener, LogListCallback, ListCallback, SummaryCallback) loads the device's lists.
 * requestNextLog then loops through the logs with SessionCallback, DetailCallback and
 * TrackDataCallback, and each finished group goes into AppState.routeStore, which LogAdapter
 * renders. The int field state is shared with every callback and selects what isHandled, item
 * clicks and UploadResultListener do. Runs end in cancelUpload, reached from UploadResultListener,
 * from requestNextLog once logs is empty, and from the failure paths.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.epson.gps.common.app.AppInfo;
import com.epson.gps.common.app.widget.TouchBlocker;
import com.epson.gps.common.util.ViewUtils;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.data.ItemGroup;
import com.epson.gps.runconnecttrek.data.ReversedList;
import com.epson.gps.runconnecttrek.error.ErrorCodes;
import com.epson.gps.runconnecttrek.ui.DeviceConnectFragment;
import com.epson.gps.wellnesscommunication.menu.MenuItemBase;
import com.epson.gps.wellnesscommunication.data.menu.session.SessionSummary;

public class GpsLogUploadFragment extends DeviceConnectFragment {
    /**
     * Log entries still to be read in this run. requestNextLog removes each one as it takes it, so
     * the list shrinks until it is empty and the run ends.
     */
    ReversedList logs;
    int state = UploadState.NOT_READY;
    /**
     * Row the user tapped, or -1 until a tap. UploadResultListener reads it back when the tap came
     * during an upload.
     */
    int selectedIndex = -1;
    /**
     * Per-log working state shared with the callbacks and reset together by clearCurrentRecords:
     * the log being read, its summary, a summary whose follow-up log is still to be found, and the
     * group the summaries are collected into.
     */
    MenuItemBase currentLog;
    SessionSummary currentSession;
    SessionSummary pendingSession;
    ItemGroup currentEntry;

    private View footerView;
    private ListView logList;
    LogAdapter adapter;

    ProgressBar progressBar;
    TextView statusText;
    TextView distanceText;
    TextView timeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_track_log_list, container, false);
    }

    @Override
    public final void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);

        View parent = getView();
        this.progressBar = parent.findViewById(R.id.log_read_progress);
        this.statusText = parent.findViewById(R.id.log_status_text);
        this.distanceText = parent.findViewById(R.id.log_reading_text);
        this.timeText = parent.findViewById(R.id.log_idle_text);
        this.logList = parent.findViewById(R.id.log_list);

        ensureFooterView();
        ViewUtils.setVisibilityAndEnabled(View.INVISIBLE, new View[]{statusText, distanceText, timeText});

        adapter = new LogAdapter(this);
        logList.setAdapter(adapter);
        logList.setOnItemClickListener(new ItemClickListener(this));

        // startUpload only accepts taps from here on; before onReady the state is NOT_READY.
        state = UploadState.IDLE;
    }

    /**
     * Restores the idle layout and removes the loading footer; ensureFooterView creates a new
     * footer on the next run.
     */
    private void resetViews() {
        ViewUtils.setVisibilityAndEnabled(View.VISIBLE, new View[]{timeText});
        ViewUtils.setVisibilityAndEnabled(View.INVISIBLE, new View[]{statusText, distanceText, progressBar});
        if (footerView != null) {
            logList.removeFooterView(footerView);
            footerView = null;
        }
    }

    @Override
    public final boolean isHandled() {
        // Returns false only in IDLE. In UPLOADING it moves to CLOSING and cancels the request,
        // and UploadResultListener later calls requestFinish. Every other state, including
        // NOT_READY (which stateMap maps to 0), returns true and changes nothing.
        switch (UploadStateMap.stateMap[state - 1]) {
            case 1: // IDLE
                return false;
            case 2: // UPLOADING
                state = UploadState.CLOSING;
                appServices.cancelRequest(true);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Ignored unless idle, so a second tap cannot start another run. blockUIStatus.block(1) is
     * paired with release(1) in onActivityResult under request code 65535.
     */
    public final void startUpload() {
        if (state != UploadState.IDLE) {
            return;
        }
        AppState.setReady(true);
        state = UploadState.UPLOADING;

        // The previous run's groups are discarded and the list is refreshed before reading starts.
        AppState.routeStore.clear();
        adapter.notifyDataSetChanged();
        clearCurrentRecords();

        ViewUtils.setVisibilityAndEnabled(View.VISIBLE, new View[]{statusText, progressBar});
        ViewUtils.setVisibilityAndEnabled(View.INVISIBLE, new View[]{distanceText, timeText});
        // A max of 100 only holds until LogListCallback resets it to the number of logs.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        ensureFooterView();

        blockUIStatus.block(1);
        requestBluetoothEnable();
    }

    final void clearCurrentRecords() {
        currentLog = null;
        currentSession = null;
        pendingSession = null;
        currentEntry = null;
    }

    /**
     * Ends a run, whether complete or failed: clears the ready flag, returns to IDLE and restores
     * the idle views. Groups already in routeStore stay listed.
     */
    final void cancelUpload() {
        AppState.setReady(false);
        state = UploadState.IDLE;
        resetViews();
        removeUnsavedLogs();
    }

    /**
     * For each stored group whose last summary has hasGps false, drops that summary from the
     * cache. The key is averageHeartRate, the same key SessionCallback uses with put.
     */
    private static void removeUnsavedLogs() {
        for (ItemGroup activity : AppState.routeStore) {
            SessionSummary s = activity.last();
            if (!s.hasGps) {
                AppState.pendingRequests.remove(Integer.valueOf(s.averageHeartRate));
            }
        }
    }

    /**
     * Called when a summary or a chained log does not match what was requested. Shows the mismatch
     * alert with a code formatted from "00", this fragment and "2201", then ends the run.
     */
    final void onUploadFailed() {
        clearCurrentRecords();
        newResourceAlertDialog(R.string.track_log_mismatch, ErrorCodes.formatCodeWithSource("00", this, "2201"));
        cancelUpload();
    }

    // Picks the next log entry and fetches its summary, from the cache when it was read before.
    final void requestNextLog() {
        state = UploadState.UPLOADING;
        // A pending summary names the next log of its group in sensorState, so that log is
        // searched by endPage and taken out of order. For example, if logs hold endPages 7, 5 and
        // 3 and sensorState is 3, the third entry is removed and read next. If nothing matches,
        // the chain cannot continue and the run fails.
        if (pendingSession != null) {
            int logId = pendingSession.sensorState;
            MenuItemBase found = null;
            for (int i = 0; i < logs.size(); i++) {
                if (logs.get(i).endPage == logId) {
                    found = logs.remove(i);
                    break;
                }
            }
            currentLog = found;
            if (currentLog == null) {
                onUploadFailed();
                return;
            }
        } else {
            // Otherwise the head of the list is taken; null means no logs are left.
            currentLog = logs.removeFirstOrNull();
        }
        // An empty list ends the run through cancelUpload, which is also how a complete upload
        // finishes.
        if (currentLog == null) {
            cancelUpload();
            return;
        }

        // Summaries already read are keyed by endPage. A hit skips the device request and feeds
        // SessionCallback directly, so its match check and chaining still run.
        SessionSummary cache = AppState.pendingRequests.get(currentLog.endPage);
        if (cache == null) {
            // The device request is addressed by startPage, while the cache uses endPage.
            appServices.queueDataRequest(
                    sessionCallback, resultListener, Looper.myLooper(),
                    20754, currentLog.startPage);
            return;
        }
        sessionCallback.handleMessage(cache);
    }

    /**
     * Adds at most one footer: onReady and startUpload both call this, and the null check stops a
     * second footer from being stacked. Touches on the footer go to TouchBlocker's shared
     * listener.
     */
    private void ensureFooterView() {
        if (footerView == null) {
            Context context = AppInfo.getApplication();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            footerView = inflater.inflate(R.layout.list_footer_progress, null);
            footerView.setOnTouchListener(TouchBlocker.getInstance());
            logList.addFooterView(footerView);
        }
    }

    //region Activity methods

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1 is the detail screen opened from a row; the list is refreshed when it
            // returns.
            case 1:
                adapter.notifyDataSetChanged();
                break;
            // Request code 65535 answers the Bluetooth request from startUpload. OK moves on to
            // the device search and cancel ends the run. Other result codes leave the state
            // UPLOADING with no further step, and in every case the block taken in startUpload is
            // released.
            case 65535:
                state = UploadState.UPLOADING;
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        startDeviceSearch(new ConfirmListener(this), resultListener);
                        break;
                    case Activity.RESULT_CANCELED:
                        cancelUpload();
                        break;
                    default:
                        break;
                }
                blockUIStatus.unblock(1);
                break;
            default:
                break;
        }
    }

    //endregion

    //region Callbacks

    final SessionCallback sessionCallback = new SessionCallback(this);
    /**
     * One instance of each callback serves the whole run. SessionCallback also calls
     * detailCallback and trackCallback directly when the data is already cached.
     */
    final DetailCallback detailCallback = new DetailCallback(this);
    final TrackDataCallback trackCallback = new TrackDataCallback(this);
    final UploadResultListener resultListener = new UploadResultListener(this);

    //endregion
}
