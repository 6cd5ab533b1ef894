/*
 * Runs one upload pass over the watch's unsent logs, one log at a time. onReady asks once for
 * Bluetooth with the UI locked, and a granted result starts the login. From then on, the listener
 * objects built here with this fragment as owner call its package-private steps as device and web
 * results arrive. The per-log fields are shared state: loadPendingLogs resets them and the later
 * steps fill and read them. The steps must therefore finish for one log before the next log
 * starts. Every error dialog shown here finishes the screen when dismissed.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.epson.gps.common.app.SafeProgressDialogFragment;
import com.epson.gps.common.messaging.DeviceInfo;
import com.epson.gps.common.util.IntegerList;
import com.epson.gps.common.util.StacklessThrowable;
import com.epson.gps.common.web.neorun.AuthRequestTask;
import com.epson.gps.common.web.neorun.AuthResult;
import com.epson.gps.common.web.neorun.NeoRunUrls;
import com.epson.gps.common.web.neorun.UploadTask;
import com.epson.gps.common.web.neorun.WebFailedException;
import com.epson.gps.common.web.neorun.WebFailedException.Type;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.data.ItemGroup;
import com.epson.gps.runconnecttrek.data.ReversedList;
import com.epson.gps.runconnecttrek.error.ErrorCodes;
import com.epson.gps.runconnecttrek.error.ErrorHelper;
import com.epson.gps.runconnecttrek.web.PacketBuilderV2;
import com.epson.gps.runconnecttrek.web.PacketBuilder;
import com.epson.gps.runconnecttrek.web.WebConfig;
import com.epson.gps.runconnecttrek.ui.DeviceConnectFragment;
import com.epson.gps.runconnecttrek.ui.widget.MyWebViewFragment;
import com.epson.gps.wellnesscommunication.CommandFactory;
import com.epson.gps.wellnesscommunication.serialnumber.SerialBase;
import com.epson.gps.wellnesscommunication.menu.MenuItemBase;
import com.epson.gps.wellnesscommunication.menu.MenuLevel;
import com.epson.gps.wellnesscommunication.data.menu.events.EventList;
import com.epson.gps.wellnesscommunication.data.menu.laps.LapList;
import com.epson.gps.wellnesscommunication.data.menu.session.ActivityType;
import com.epson.gps.wellnesscommunication.data.menu.session.SessionSummary;
import com.epson.gps.wellnesscommunication.data.menu.session.SessionSummaryParser;
import com.epson.gps.wellnesscommunication.data.menu.tracklog.TrackLog;

import java.util.List;

/**
 * Drives the log upload. loadPendingLogs picks the next NEW summary and reads its pages,
 * onLogPagesReceived parses them, uploadLog sends them, and updateLogState marks the entry
 * UPLOADED in the plan page.
 */
public class SummaryUploadFragment
    extends MyWebViewFragment {
    /**
     * Login result. showTrackUrl needs it non-null, and uploadLog attaches it to every upload
     * request.
     */
    protected AuthResult webSession;

    /**
     * Queue of summaries still to consider. loadPendingLogs consumes it from the front and stops
     * when it is empty.
     */
    ItemGroup pendingSummaries;

    /**
     * Its mainDevice, secondaryDevice and sensorDevice feed each upload request, and
     * secondaryDevice's serial also goes into the training detail URL.
     */
    protected DeviceConnectFragment uiState = new DeviceConnectFragment();

    /**
     * Plan entry of the log being uploaded, or null when none is selected. Its startPage is the
     * index for every page read of that log.
     */
    MenuItemBase selectedDevice;

    SessionSummary selectedLog;
    LapList deviceInfo;
    EventList trainingInfo;
    TrackLog routeInfo;
    /**
     * Reset to 0 for each log and passed to setExtraLength on the upload request.
     */
    int logIndex;
    /**
     * Working copy edited before the plan page is written; the shared plan is replaced only in
     * onTrackSelected.
     */
    ReversedList trackData;

    public SummaryUploadFragment() {
        super();
        // The pass ends by loading the training detail page in this web view, and the wide
        // viewport applies to it.
        setParams(new WebViewParams().setWideViewEnabled(true));
    }

    @Override
    public void onCreate(Bundle ars) {
        super.onCreate(ars);
        // uiState is given this fragment's appServices after super.onCreate has run.
        uiState.appServices = appServices;
    }

    /**
     * Instance field that this class does not save, so a recreated fragment starts at false and
     * runs the start-up again.
     */
    private boolean started = false;

    @Override
    public final void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        // The started flag makes repeated onReady calls on the same instance skip setting ready,
        // locking the UI and starting Bluetooth again.
        if (!started) {
            started = true;
            AppState.setReady(true);
            // The lock is taken before startBluetoothEnable, so the UI is already locked by the
            // time the result can arrive.
            blockUIStatus.block(1);
            // onActivityResult releases lock 1 when request code 1 returns, on both result
            // branches.
            startBluetoothEnable(1);
        }
    }

    @Override
    public void onDialogDismissed(DialogFragment dlg) {
        // Every dialog that reaches this switch needs a non-null tag, because a string switch on
        // null throws. The tag spellings must match the ones used when the dialogs are created,
        // including the one in CommErrorCallback.
        switch (dlg.getTag()) {
            case "SUMMARY:ERROR_SUMMARY_LOGIN":
                // The login and upload error dialogs are both created with the exception under the
                // Common:WEB_FAILED key. showWebFailedError receives the dismissed dialog before
                // the finish request.
                showWebFailedError(dlg);
                requestFinish();
                break;
            case "SUMMARY:ERROR_DEVICE_COMMNICATION":
            case "SUMMARY:ERROR_SUMMARY_NOT_FOUND_TRACKDATA":
            case "SUMMARY:ERROR_SUMMARY_INCOMPATIBLE_DEVICE":
            case "SUMMARY:ERROR_SUMMARY_BROKEN_TRACKDATA":
                requestFinish();
                break;
            default:
                // Any other tag, such as a progress dialog's, is left to the base class.
                super.onDialogDismissed(dlg);
        }
    }

    protected WebFailedException lastError;

    /**
     * Clears the previous selection, then takes summaries from the front of pendingSummaries until
     * it finds one whose plan entry is NEW. Summaries skipped before that point are consumed and
     * lost.
     */
    void loadPendingLogs() {
        // All per-log state is cleared first, so a pass that finds no NEW summary carries nothing
        // over from the previous log.
        selectedDevice = null;
        selectedLog = null;
        deviceInfo = null;
        trainingInfo = null;
        routeInfo = null;
        logIndex = 0;

        try {
            // An empty queue at entry skips the search and goes straight to the branch for when no
            // NEW summary is left.
            for (;!pendingSummaries.isEmpty();)  {
                final SessionSummary tmpSes =
                    pendingSummaries.removeFirstOrNull();
                // The summary's averageHeartRate is the key into the plan, here and in
                // updateLogState.
                final MenuItemBase menuItem =
                    AppState.plan.findById(tmpSes.averageHeartRate);
                // A summary with no matching plan entry stops the whole pass and shows the
                // not-found error.
                if (menuItem == null)
                    throw new StacklessThrowable();
                // The loop breaks at the first NEW entry, so later summaries stay queued for the
                // next call.
                if (menuItem.level == MenuLevel.NEW) {
                    selectedDevice = menuItem;
                    selectedLog = tmpSes;
                    break;
                }
            }
            if (selectedDevice != null) {
                final IntegerList ids =
                    new IntegerList();
                final IntegerList indices =
                    new IntegerList();
                // Every page is read at the same start page, and ids and indices must stay the
                // same length. Climbing logs add two more page ids.
                int startPage =
                    selectedDevice.startPage;
                // Example: a non-climbing log at startPage 5 sends ids {20754, 20755} with indices
                // {5, 5}. A climbing log sends four ids, each with index 5.
                ids.add(20754);
                indices.add(startPage);
                ids.add(20755);
                indices.add(startPage);
                if (selectedLog.sport == ActivityType.CLIMBING) {
                    ids.add(20758);
                    indices.add(startPage);
                    ids.add(20757);
                    indices.add(startPage);
                }

                // Results go to uploadCallback and communication failures to commErrorCallback,
                // the error listener every device request in this class uses.
                appServices.queueRequest(uploadCallback, commErrorCallback, Looper.myLooper(),
                    ids.toIntArray(), indices.toIntArray());
            } else {
                // No NEW summary is left. Busy stays set while any summary's plan entry is not yet
                // SYNCED, and then the training detail page is shown.
                boolean connected = false;
                // Example: if one summary's entry is UPLOADED and the rest are SYNCED, busy
                // becomes true. Summaries with no plan entry are ignored here, unlike in the
                // search above, which throws for them.
                for (SessionSummary s: AppState.currentSettings) {
                    MenuItemBase d = AppState.plan.findById(s.averageHeartRate);
                    if (d != null
                    && d.level != MenuLevel.SYNCED) {
                        connected = true;
                        break;
                    }
                }
                setBusy(connected);
                showTrackUrl(webSession, AppState.currentSettings, uiState.secondaryDevice);
                // Through the override below, this also sets AppState's ready flag to false.
                dismissAllDialogs();
            }
        } catch (StacklessThrowable e) {
            // The selection fields stay null here, because the throw comes before any of them is
            // set.
            showNotFoundError();
        }
    }

    /**
     * Makes trackData the current plan, then moves on to the next pending log.
     */
    final void onTrackSelected() {
        // The plan is replaced before countByCategory and loadPendingLogs run, so both see
        // trackData's levels.
        AppState.plan =
            trackData;
        AppState.currentSettings.countByCategory(AppState.plan);
        loadPendingLogs();
    }

    protected final void showLoginError(WebFailedException e) {
        lastError = e;
        // present error info to user
        newFormattedAlertDialogWithExtra("SUMMARY:ERROR_SUMMARY_LOGIN",
            ErrorHelper.getWebErrorStringRes(e),
            ErrorCodes.getWebErrorCode(SummaryUploadFragment.this, e),
            "Common:WEB_FAILED", e);
        dismissAllDialogs();
    }

    /**
     * Server errors are checked first, so they take precedence over the type checks. Any type not
     * listed falls back to the generic upload failure text.
     */
    protected final static int errorMessageFor(WebFailedException e) {
        final Type errorType =
            e.type;
        // Example: any exception that isServerError accepts gets error_web_error, even if its type
        // is also listed below.
        if (ErrorHelper.isServerError(e))
            return R.string.error_web_error;
        if (errorType.isParseError())
            return R.string.error_upload_fail_game;
        if (errorType == Type.ERR_SV_9003_DATA_LIMIT_OVER)
            return R.string.error_upload_over_game;
        if (errorType == Type.ERR_SV_2004_NOT_FOUND_PREVIOUS_DATA)
            return R.string.error_upload_relation_game;
        if (errorType == Type.ERR_SV_2000_PARSE_XML
         || errorType == Type.ERR_SV_2005_DIFFERENT_FORMAT_PREVIOUS_DATA
         || errorType == Type.ERR_SV_2901_TRAINING_DATA_REGISTER_FAILED
         || errorType == Type.ERR_SV_9002_GPS_MEASUREMENT_RECEIVE
         || errorType == Type.ERR_SYSTEM)
            return R.string.error_upload_fail_game;
        // Only network-connection and HTTP failures map to the request-not-sent text.
        if (errorType == Type.ERR_NETWORK_CONNECTION
         || errorType == Type.ERR_HTTP)
            return R.string.error_request_not_send;
        return R.string.error_upload_fail_game;
    }

    void showNotFoundError() {
        // Busy is set false first, which tells any UploadStateListener parent or activity that the
        // upload has stopped.
        setBusy(false);
        // Track data is saved even when no log was found.
        saveTrackData();
        newFormattedAlertDialog("SUMMARY:ERROR_SUMMARY_NOT_FOUND_TRACKDATA",
            R.string.error_upload_nodata_game,
            ErrorHelper.getInvalidDeviceCode(SummaryUploadFragment.this));
        dismissAllDialogs();
    }

    /**
     * The URL is built from user.text, trackList.sumOfParts() and the device serial's text, and is
     * then loaded in the web view.
     */
    protected final void showTrackUrl(AuthResult user, ItemGroup trackList, SerialBase device) {
        // user and device are dereferenced, so neither may be null.
        loadUrl((CharSequence)
            NeoRunUrls.getTrainingDetailRedirectUrl(
                user.text,
                trackList.sumOfParts(),
                device.serial.text));
    }

    /**
     * Notifies a parent fragment and the host activity when they implement UploadStateListener;
     * both, one or neither may receive the call.
     */
    protected final void setBusy(boolean busy) {
        final Fragment parentFragmentnull =
            (getParentFragment());
        if (parentFragmentnull != null
         && (parentFragmentnull instanceof UploadStateListener))
            ((UploadStateListener)parentFragmentnull).onUploadStateChanged(busy);
        // getActivity returns null once the fragment is detached. instanceof then fails, and
        // nothing is sent to the activity.
        final FragmentActivity hostActivity =
            (getActivity());
        if (hostActivity instanceof UploadStateListener)
            ((UploadStateListener)hostActivity).onUploadStateChanged(busy);
    }

    /**
     * Built once per fragment with this fragment as its owner, so the same listener serves every
     * log of the pass.
     */
    private final TrackListListener uploadCallback = new TrackListListener(this);

    final UploadCallbacks downloadCallback = new UploadCallbacks(this);

    /**
     * The single error listener passed with every device request in this class.
     */
    final CommErrorCallback commErrorCallback = new CommErrorCallback(this);

    /**
     * Static and reads only AppState, so it saves whatever settings list is current, independent
     * of this fragment.
     */
    protected static void saveTrackData() {
        AppState.routeStore.setRoute(AppState.currentSettings);
    }

    @Override
    public final synchronized void dismissAllDialogs() {
        super.dismissAllDialogs();
        AppState.setReady(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // On OK an auth request starts. Otherwise the ready flag is cleared and the
                // lifecycle restarts. Lock 1 is released in both cases.
                if (resultCode == Activity.RESULT_OK)
                    new AuthRequestTask(new UploadStartCallback(this), Looper.myLooper()).execute(new WebConfig());
                else {
                    AppState.setReady(false);
                    requestFinish();
                }
                blockUIStatus.unblock(1);
                break;
            // Other request codes are ignored and leave lock 1 in place.
            default:
                break;
        }
    }

    /**
     * Creates the progress dialog under the caller's tag with the login progress text.
     * SummaryConnectionListener later looks a dialog up by tag and changes its message.
     */
    SafeProgressDialogFragment showProgress(String tag) {
        return newProgressDialogWithCode(tag, R.string.progress_summary_login);
    }

    void readPlanList() {
        // Reads page 21248 at index 0; reloadPlanList reads the same page but with a different
        // listener.
        appServices.queueDataRequest(new DataPreparedCallback(this), commErrorCallback, Looper.myLooper(), 21248, 0);
    }

    /**
     * Pairs the unsupported-device message with ErrorHelper.getAllocateMemoryCode.
     * onDialogDismissed answers this dialog's tag with requestFinish.
     */
    void showIncompatibleDeviceError() {
        newFormattedAlertDialog("SUMMARY:ERROR_SUMMARY_INCOMPATIBLE_DEVICE",
            R.string.error_device_unsupported,
            ErrorHelper.getAllocateMemoryCode(this));
        dismissAllDialogs();
    }

    /**
     * Page ids must match those requested in loadPendingLogs. Any parse failure ends in the
     * broken-track-data dialog, and track data is then not read.
     */
    void onLogPagesReceived(List<DeviceInfo> pages) {
        // All parsing and the queuing of the next request sit in one try block, so an exception
        // from any of these steps ends in the same dialog.
        try {
            // Pages with other ids are ignored. A missing page leaves its field as loadPendingLogs
            // set it, which is null.
            for (DeviceInfo page : pages) {
                if (page.id == 20754) {
                    // result unused; a parse failure is reported as broken track data
                    new SessionSummaryParser().parse(page.data);
                    // selectedLog is updated in place from the same bytes that were just checked.
                    selectedLog.parse(page.data);
                    continue;
                }
                if (page.id == 20755) {
                    // CommandFactory.create picks a parser by page id. The cast throws
                    // ClassCastException if the result has another type, and the catch below turns
                    // that into the broken-data dialog.
                    deviceInfo = (LapList) CommandFactory.create(page.id).parse(page.data);
                    continue;
                }
                if (page.id == 20758) {
                    trainingInfo = (EventList) CommandFactory.create(page.id).parse(page.data);
                    continue;
                }
                if (page.id == 20757) {
                    routeInfo = (TrackLog) CommandFactory.create(page.id).parse(page.data);
                }
            }
            // Track data is read from the same start page that was used for the pages.
            appServices.queueIntRequest(new CountListener(this), commErrorCallback, Looper.myLooper(),
                selectedDevice.startPage);
        } catch (Exception e) {
            // Catching Exception also catches NullPointerException, for example when selectedLog
            // or selectedDevice is null.
            newFormattedAlertDialog("SUMMARY:ERROR_SUMMARY_BROKEN_TRACKDATA",
                R.string.error_upload_nodata_game,
                ErrorHelper.getInvalidDeviceCode(this));
            dismissAllDialogs();
        }
    }

    /**
     * Starts a fresh auth request whose result goes to downloadCallback rather than to an
     * UploadStartCallback.
     */
    void startUploadSession() {
        new AuthRequestTask(downloadCallback, Looper.myLooper()).execute(new WebConfig());
    }

    void uploadLog() {
        PacketBuilder request;
        // Only climbing requests carry events and track; those pages are fetched only for climbing
        // logs and are otherwise left null by loadPendingLogs.
        if (selectedLog.sport == ActivityType.CLIMBING) {
            // The V2 builder is held in the PacketBuilder variable, so the single execute below
            // serves both kinds of log, while the climbing-only setters are called through the V2
            // reference.
            final PacketBuilderV2 climbingRequest = new PacketBuilderV2();
            request = climbingRequest;
            climbingRequest.useSession(webSession);
            climbingRequest.setUrl(NeoRunUrls.getClimbingUploadUrl());
            climbingRequest.setFileName("climbingdata.bin");
            climbingRequest.setPlanInfo(uiState.mainDevice);
            climbingRequest.setUserInfo(uiState.secondaryDevice);
            climbingRequest.setDeviceInfo(uiState.sensorDevice);
            climbingRequest.setPayloadModel(selectedLog);
            climbingRequest.setDataModel(deviceInfo);
            climbingRequest.setExtraLength(logIndex);
            // The common setters are repeated in both branches; setRecordInfo and setTrailerInfo
            // are the only climbing-only values.
            climbingRequest.setRecordInfo(trainingInfo);
            climbingRequest.setTrailerInfo(routeInfo);
        } else {
            request = new PacketBuilder();
            request.useSession(webSession);
            request.setUrl(NeoRunUrls.getUploadUrl());
            request.setFileName("gpsdata.bin");
            request.setPlanInfo(uiState.mainDevice);
            request.setUserInfo(uiState.secondaryDevice);
            request.setDeviceInfo(uiState.sensorDevice);
            request.setPayloadModel(selectedLog);
            request.setDataModel(deviceInfo);
            request.setExtraLength(logIndex);
        }
        // Results arrive on downloadCallback, the same object that startUploadSession uses.
        new UploadTask(downloadCallback, Looper.myLooper()).execute(request);
    }

    void reloadPlanList() {
        appServices.queueDataRequest(new TrackLoadCallback(this), commErrorCallback, Looper.myLooper(), 21248, 0);
    }

    /**
     * Unlike showLoginError, the message text comes from errorMessageFor, and lastError is not
     * updated.
     */
    void showUploadError(WebFailedException e) {
        // Uses the login-error tag, so dismissing this dialog also goes through showWebFailedError
        // in onDialogDismissed.
        newFormattedAlertDialogWithExtra("SUMMARY:ERROR_SUMMARY_LOGIN",
            errorMessageFor(e),
            ErrorCodes.getWebErrorCode(this, e),
            "Common:WEB_FAILED", e);
        dismissAllDialogs();
    }

    /**
     * If the latest settings entry is this log and is still open on the watch (hasGps clear, the
     * state removeUnsavedLogs reads), the plan page is not written. Otherwise the entry is marked
     * UPLOADED and the whole plan page is written back.
     */
    void updateLogState() {
        // onTrackSelected later adopts trackData as AppState.plan.
        trackData = AppState.plan.copy();
        final SessionSummary latest = AppState.currentSettings.last();
        // Example: if the newest summary has the same key as selectedLog and its hasGps is false,
        // nothing is written, and onTrackSelected adopts a copy whose levels are unchanged.
        if (latest.averageHeartRate == selectedLog.averageHeartRate && !latest.hasGps) {
            onTrackSelected();
            return;
        }
        // findById must find the selected log here; a null result throws.
        trackData.findById(selectedLog.averageHeartRate).level = MenuLevel.UPLOADED;
        // Written under id 21248, the page that readPlanList and reloadPlanList read, with index 0
        // from the two-argument constructor.
        final DeviceInfo planPage = new DeviceInfo(21248, trackData.source.toBytes());
        appServices.queueListenerRequest(new FinishCallback(this), commErrorCallback, Looper.myLooper(),
            planPage, true, false);
    }
}
