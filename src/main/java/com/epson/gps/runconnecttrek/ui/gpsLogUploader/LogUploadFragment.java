/*
 * Drives a full upload of session logs from a connected device: after Bluetooth is enabled and the
 * user confirms, optionally agreeing to deletion at the end, the methods here read the device
 * table (id 21248), queue sessions whose item is not SYNCED, read each session's chunks, check its
 * summary, upload it and write the SYNCED mark back. Each step queues an asynchronous request with
 * listener objects built around this fragment; the package-private methods are reachable from
 * those listeners in the same package. Shared state is the static progressState, AppState.plan,
 * AppState.currentSettings and trackMap.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;

import com.epson.gps.common.app.SafeProgressDialogFragment;
import com.epson.gps.common.messaging.DeviceInfo;
import com.epson.gps.common.util.IntegerList;
import com.epson.gps.common.util.StacklessThrowable;
import com.epson.gps.common.util.localestring.ConnectiveString;
import com.epson.gps.common.util.localestring.FormatString;
import com.epson.gps.common.util.localestring.ResourceString;
import com.epson.gps.common.web.neorun.AuthRequestTask;
import com.epson.gps.common.web.neorun.LoginRequest;
import com.epson.gps.common.web.neorun.NeoRunUrls;
import com.epson.gps.common.web.neorun.UploadRequest;
import com.epson.gps.common.web.neorun.UploadTask;
import com.epson.gps.common.web.neorun.WebFailedException;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.NotificationHelper;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.error.ErrorCodes;
import com.epson.gps.runconnecttrek.error.ErrorHelper;
import com.epson.gps.runconnecttrek.data.Chunk;
import com.epson.gps.runconnecttrek.data.ChunkStore;
import com.epson.gps.runconnecttrek.data.ItemGroup;
import com.epson.gps.runconnecttrek.data.ReversedList;
import com.epson.gps.runconnecttrek.web.PacketBuilder;
import com.epson.gps.runconnecttrek.web.PacketBuilderV2;
import com.epson.gps.runconnecttrek.web.WebConfig;
import com.epson.gps.runconnecttrek.text.AlertDialogs;
import com.epson.gps.runconnecttrek.text.IntervalText;
import com.epson.gps.runconnecttrek.ui.MyActivityBase;
import com.epson.gps.wellnesscommunication.menu.MenuItemBase;
import com.epson.gps.wellnesscommunication.menu.MenuBase;
import com.epson.gps.wellnesscommunication.menu.MenuLevel;
import com.epson.gps.wellnesscommunication.data.menu.session.ActivityType;
import com.epson.gps.wellnesscommunication.data.menu.session.SessionSummary;
import com.epson.gps.wellnesscommunication.data.menu.session.SessionSummaryParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LogUploadFragment extends SummaryUploadFragment {
    /**
     * Static, so the counters outlive this fragment instance; loadFullData resets them, and count
     * and startOffset are only added to afterwards, so they depend on that reset. flags holds the
     * last progress value shown, with -1 meaning none.
     */
    static final ProgressCounter progressState = new ProgressCounter();
    boolean deleteAfterUpload;
    /**
     * Set when the progress dialog's button is pressed; the failure handlers then only close
     * dialogs instead of reporting an error.
     */
    boolean uploadFinished;
    /**
     * Cleared before writes to the device (the SYNCED mark and the delete), after which the
     * progress button no longer cancels requests.
     */
    boolean canCancel;
    MenuItemBase device;
    SessionSummary currentTrack;
    /**
     * Plan that continueUpload installs into AppState.plan; onSettingsReloaded replaces it with a
     * copy carrying the new SYNCED mark.
     */
    ReversedList readPlan;
    UploadTask uploadTask = null;
    final ItemGroup uploadQueue = new ItemGroup();
    final ItemGroup skippedTracks = new ItemGroup();
    /**
     * Same map as AppState.chartData: holds one Chunk per id being read for the current session
     * and is what ChunkStore.save persists when a run stops.
     */
    final HashMap<Integer, Chunk> trackMap = AppState.chartData;
    /**
     * Chunks loaded from ChunkStore, with the session they belong to in current; prepareUpload
     * clears it after reusing it.
     */
    final ChunkStore selectedTracks = new ChunkStore();
    final UploadSessionCallback uploadSessionCallback = new UploadSessionCallback(this);
    final ResultErrorListener progressCallback = new ResultErrorListener(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Bluetooth request started by loadFullData (code 101) is handled here.
        if (requestCode != 101) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // -1 is Activity.RESULT_OK; the confirmation text shows the duration label for the
        // sessions in AppState.currentSettings, while a refusal resets the ready flag set in
        // loadFullData.
        if (resultCode == -1) {
            ItemGroup alertGroup = AppState.currentSettings;
            ReversedList plan = AppState.plan;
            CharSequence trackText = IntervalText.getDurationLabel(alertGroup);
            newMessageDialog(
                    "FULLDATA:CONFIRM_FULL_UPLOAD",
                    new FormatString(R.string.full_upload_confirm, new Object[] { trackText }));
        }
        else {
            AppState.setReady(false);
        }
        // Releases the block(1) taken in loadFullData on either outcome.
        blockUIStatus.unblock(1);
    }

    @Override
    public final void onDialogShown (androidx.fragment.app.DialogFragment dialog){
        String tag = dialog.getTag();
        switch (tag) {
            // Upload failures reuse this tag, so login and upload errors alike show the
            // web-failure details.
            case "FULLDATA:ERROR_FULL_LOGIN":
                showWebFailedError(dialog);
                return;
            case "FULLDATA:CONFIRM_FULL_UPLOAD":
                // With the flag set, deletion is asked as a second question; both of its answers
                // start the upload and differ only in deleteAfterUpload.
                if (AppState.currentSettings.isFlagged()) {
                    addChildFragment("FULLDATA:CONFIRM_FULL_DELETE",
                            AlertDialogs.newDialog(R.string.full_upload_confirm_delete, R.string.button_yes, R.string.button_no));
                }
                else {
                    beginUpload(false);
                }
                return;
            case "FULLDATA:CONFIRM_FULL_DELETE":
                beginUpload(true);
                return;
        }
        super.onDialogShown(dialog);
    }

    @Override
    public final void onDialogButtonClicked(androidx.fragment.app.DialogFragment dialog) {
        String tag = dialog.getTag();
        switch (tag) {
            case "FULLDATA:CONFIRM_FULL_DELETE":
                beginUpload(false);
                return;
            case "FULLDATA:PROGRESS_FULL_UPLOAD":
                uploadFinished = true;
                // Once the device-write steps have begun, pressing the button only records the
                // cancel and leaves the running request to finish.
                if (canCancel) {
                    appServices.cancelRequest(true);
                    UploadTask task = uploadTask;
                    if (task != null)
                        task.cancelTask();
                }
                return;
        }
        super.onDialogButtonClicked(dialog);
    }

    /**
     * Entry point from the host's menu: clears every field left from a previous run, including the
     * shared trackMap and progress counters, and blocks the UI until the Bluetooth-enable result
     * reaches onActivityResult.
     */
    public final void loadFullData() {
        AppState.setReady(true);
        uploadQueue.clear();
        device = null;
        currentTrack = null;
        readPlan = null;
        trackMap.clear();
        uploadTask = null;
        deleteAfterUpload = false;
        uploadFinished = false;
        canCancel = true;
        ProgressCounter counter = progressState;
        counter.timestamp = 0L;
        counter.count = 0;
        counter.endOffset = 0;
        counter.startOffset = 0;
        counter.flags = -1;
        blockUIStatus.block(1);
        startBluetoothEnable(101);
    }

    /**
     * Scales elapsed time by the ratio of work left to work done and rounds up any fraction above
     * 0.1. Example: total 800, current 250, 110000 ms elapsed gives 550*110000/(250*60000) = 4.03,
     * plus 0.9 is 4.93, truncated to 4; a result of 0 becomes 1, and less than one unit done gives
     * -1, shown as "-".
     */
    private static int estimateMinutes(double total, double current, double start, double now) {
        if (current < 1.0) {
            return -1;
        }
        int minutes = (int) ((total - current) * (now - start) / (current * 60000.0) + 0.9);
        if (minutes <= 0) {
            minutes = 1;
        }
        return minutes;
    }

    /**
     * Returns null when the value equals the last one shown in progressState.flags, so the caller
     * keeps its message; otherwise joins the message resource and the remaining-time text on a
     * newline, with endOffset as the total and timestamp as the start.
     */
    private static CharSequence buildProgressText(int messageRes, int percentage) {
        if (progressState.flags == percentage)
            return null;
        int eta = estimateMinutes(progressState.endOffset, percentage, progressState.timestamp, System.currentTimeMillis());
        FormatString etaText = new FormatString(R.string.full_upload_remaining, new Object[] { eta == -1 ? "-" : Integer.toString(eta) });
        return new ConnectiveString("\n").append(new ResourceString(messageRes), etaText);
    }

    private void beginUpload(boolean deleteAfter) {
        deleteAfterUpload = deleteAfter;
        // flags is -1 from loadFullData, so text is produced, and with 0 done the estimate shows
        // "-".
        showTextProgressDialog("FULLDATA:PROGRESS_FULL_UPLOAD", buildProgressText(R.string.progress_connecting, 0));
        startLogin();
    }

    private void startLogin() {
        new AuthRequestTask(new FullUploadSessionCallback(this), Looper.myLooper())
                .execute(new LoginRequest[] { new WebConfig() });
    }

    /**
     * Expects a non-empty uploadQueue, which continueUpload checks; the session's averageHeartRate
     * selects the plan item whose startPage is the offset for every chunk id.
     */
    final void prepareUpload() {
        currentTrack = uploadQueue.removeFirstOrNull();
        device = AppState.plan.findById(currentTrack.averageHeartRate);
        IntegerList keyList = new IntegerList();
        IntegerList offsetList = new IntegerList();
        addUploadIds(currentTrack, device.startPage, keyList, offsetList);
        byte[][] chunkData = new byte[keyList.size()][];
        int[] chunkLengths = new int[keyList.size()];
        // Seeds the shared map with an empty Chunk for each id to be read.
        trackMap.clear();
        for (int i : keyList) {
            Chunk mapEntry = new Chunk();
            mapEntry.key = i;
            trackMap.put(i, mapEntry);
        }
        // Resumes a previous read only for the same session; the StacklessThrowable just jumps
        // past this block when the saved data belongs to another one.
        if (!selectedTracks.isEmpty()) {
            try {
                SessionSummary current = selectedTracks.current;
                if (current == null || current.averageHeartRate != currentTrack.averageHeartRate) {
                    throw new StacklessThrowable();
                }
                ArrayList<Chunk> others = new ArrayList<Chunk>();
                // Saved chunks other than the summary (20754) go into trackMap and, matched by
                // position in keyList, into the arrays sent with the request, so the summary is
                // always read again.
                for (Chunk newEntry : this.selectedTracks.entries) {
                    if (20754 != (newEntry.key)) {
                        others.add(newEntry);
                    }
                }
                for (Chunk otherEntry : others)
                    trackMap.put(otherEntry.key, otherEntry);
                for (int j = 0; j < keyList.size(); j++) {
                    int key = keyList.get(j);
                    if (20754 != key) {
                        Chunk entry = this.selectedTracks.get(key);
                        if (entry != null) {
                            chunkData[j] = entry.payload;
                            chunkLengths[j] = entry.length;
                        }
                    }
                }
                // Cleared so the saved data is reused only once.
                this.selectedTracks.clear();
            }
            catch (StacklessThrowable ignored) {
            }
        }
        ChunkReceiver listener = new ChunkReceiver(this);
        // Saved payloads and lengths travel with the ids; null slots mark ids that have no saved
        // data.
        appServices.queueRequestWithData(listener, listener, progressCallback, Looper.myLooper(), keyList.toIntArray(), offsetList.toIntArray(), chunkData, chunkLengths);
    }

    final void continueUpload() {
        // Installs the plan from the last read or write; the queue then decides between the next
        // session, the delete step and finishing.
        AppState.plan = readPlan;
        if (!uploadQueue.isEmpty()) {
            prepareUpload();
        }
        else if (deleteAfterUpload) {
            // Deleting cannot be cancelled, so the progress button is disabled and canCancel is
            // cleared.
            findProgressDialog("FULLDATA:PROGRESS_FULL_UPLOAD").disableNegativeButton();
            canCancel = false;
            // With every part uploaded before, none was read in this run, so the log's last part
            // gives the page to delete.
            if (device == null)
                device = AppState.plan.findById(AppState.currentSettings.last().averageHeartRate);
            // Deletion runs only while currentSettings is flagged; otherwise a failure is reported
            // instead.
            if (AppState.currentSettings.isFlagged())
                appServices.queueTwoIntRequest(new FinishListener(this), new ResultListener(this), Looper.myLooper(),
                        20737, device.startPage, true);
            else
                showFailure(ErrorCodes.formatCodeWithSource("00", this, "2101"));
        }
        else {
            finishUpload();
        }
    }

    final void finishUpload() {
        setBusy(false);
        showTrackUrl(webSession, AppState.currentSettings, uiState.secondaryDevice);
        if (((MyActivityBase) getActivity()).isPaused())
            NotificationHelper.showNotification(R.string.notification_upload_done);
        dismissAllDialogs();
    }

    final void showErrorAndFinish(String title, int messageRes, String mainText, String extraText, Parcelable extra) {
        if (((MyActivityBase) getActivity()).isPaused())
            NotificationHelper.showNotification(R.string.notification_upload_failed);
        newFormattedAlertDialogWithExtra(title, messageRes, mainText, extraText, extra);
        dismissAllDialogs();
    }

    void showFailure(String text) {
        showTrackUrl(webSession, AppState.currentSettings, uiState.secondaryDevice);
        showErrorAndFinish(null, R.string.full_upload_delete_failed, text, null, null);
    }

    final void showConnectionError() {
        setBusy(false);
        saveTrackData();
        showErrorAndFinish(null, R.string.track_log_none, ErrorHelper.getInvalidDeviceCode(this), null, null);
    }

    final void showRetryError() {
        newResourceAlertDialog(R.string.track_log_none, ErrorHelper.getInvalidDeviceCode(this));
        dismissAllDialogs();
    }

    // Chunk ids to read for one session; 20758 is only read for climbing sessions.
    private static void addUploadIds(SessionSummary session, int startPage, IntegerList selectedIds, IntegerList selectedOffsets) {
        // Order matters, because prepareUpload and onSizesLoaded index by position in these lists;
        // each session adds 3 ids, or 4 for climbing, all at the same startPage.
        selectedIds.add(20754);
        selectedOffsets.add(startPage);
        selectedIds.add(20755);
        selectedOffsets.add(startPage);
        if (session.sport == ActivityType.CLIMBING) {
            selectedIds.add(20758);
            selectedOffsets.add(startPage);
        }
        selectedIds.add(20756);
        selectedOffsets.add(startPage);
    }

    void showError(int messageRes, String text) {
        showErrorAndFinish(null, messageRes, text, null, null);
    }

    void onUploadCancelled() {
        // Persists what was read so that onSizesLoaded in a later run can load it for resuming.
        ChunkStore.save(trackMap);
        dismissAllDialogs();
    }

    void onLoginFailed(WebFailedException error) {
        lastError = error;
        ChunkStore.save(trackMap);
        // After a user cancel the failure is expected, so dialogs are only closed.
        if (uploadFinished) {
            dismissAllDialogs();
            return;
        }
        showErrorAndFinish("FULLDATA:ERROR_FULL_LOGIN", ErrorHelper.getWebErrorStringRes(error),
                ErrorCodes.getWebErrorCode(this, error), "Common:WEB_FAILED", error);
    }

    void onReadProgress(int progress) {
        SafeProgressDialogFragment dialog = findProgressDialog("FULLDATA:PROGRESS_FULL_UPLOAD");
        if (dialog != null) {
            // Yields the amount read in this run: count 1000, endOffset 800 (200 already done) and
            // progress 450 give |1000-450-800| = 250, which is passed as the done part and stored
            // in flags so an unchanged value skips rebuilding the text.
            int remaining = Math.abs(progressState.count - progress - progressState.endOffset);
            CharSequence message = buildProgressText(R.string.progress_transferring, remaining);
            if (message != null) {
                dialog.setMessage(message);
            }
            dialog.setProgress(progress);
            progressState.flags = remaining;
        }
    }

    void loadDeviceSettings() {
        // Reads the device table (id 21248) from offset 0; reloadDeviceSettings issues the same
        // read with a different callback.
        appServices.queueDataRequest(new LogLoadCallback(this), progressCallback, Looper.myLooper(), 21248, 0);
    }

    void showDeviceError() {
        showErrorAndFinish(null, R.string.error_device_unsupported, ErrorHelper.getAllocateMemoryCode(this), null, null);
    }

    void onSettingsLoaded(MenuBase settings) {
        AppState.plan = new ReversedList(settings);
        // continueUpload puts this back into AppState, also when no part is read in this run.
        readPlan = AppState.plan;
        uploadQueue.clear();
        skippedTracks.clear();
        try {
            // A session with no item in the table aborts through StacklessThrowable to
            // showConnectionError; items already SYNCED are set aside in skippedTracks.
            for (SessionSummary session : AppState.currentSettings) {
                MenuItemBase item = AppState.plan.findById(session.averageHeartRate);
                if (item == null) {
                    throw new StacklessThrowable();
                }
                if (item.level == MenuLevel.SYNCED) {
                    skippedTracks.add(session);
                    continue;
                }
                uploadQueue.add(session);
            }
            if (!uploadQueue.isEmpty()) {
                IntegerList keyList = new IntegerList();
                IntegerList offsetList = new IntegerList();
                // Sizes are requested for every session, skipped ones too, so onSizesLoaded can
                // count the bytes of the skipped ones as already done.
                for (SessionSummary session : AppState.currentSettings) {
                    addUploadIds(session, AppState.plan.findById(session.averageHeartRate).startPage, keyList, offsetList);
                }
                appServices.queueIntArrayRequest(new ProgressListener(this), progressCallback, Looper.myLooper(),
                        keyList.toIntArray(), offsetList.toIntArray());
                return;
            }
            // Nothing left to upload, so continueUpload moves straight to the delete step or to
            // finishing.
            continueUpload();
        }
        catch (StacklessThrowable ignored) {
            showConnectionError();
        }
    }

    void onSizesLoaded(int[] pages, int[] sizes) {
        ChunkStore.load(selectedTracks);
        // Previously read chunks are kept only while their session is still queued.
        boolean resumable = false;
        SessionSummary saved = selectedTracks.current;
        if (saved != null) {
            Iterator<SessionSummary> iterator = uploadQueue.iterator();
            while (iterator.hasNext()) {
                SessionSummary session = iterator.next();
                if (session.type == saved.type && session.averageHeartRate == saved.averageHeartRate) {
                    resumable = true;
                    break;
                }
            }
        }
        if (!resumable) {
            selectedTracks.clear();
        }
        // count adds to the zero set in loadFullData, so it ends as the total of all reported
        // sizes.
        for (int size : sizes) {
            progressState.count += size;
        }
        findProgressDialog("FULLDATA:PROGRESS_FULL_UPLOAD").setMax(progressState.count);
        // Ids were requested in currentSettings order, so entries up to the last skipped session's
        // page count as done. Example: pages [10,10,10,20,20,20], sizes [5,100,300,5,120,400],
        // last skipped page 10: the scan stops at length 3, startOffset becomes 405 and endOffset
        // 930-405 = 525. If the page is never found, length reaches 0 and nothing counts as done.
        if (skippedTracks.isEmpty()) {
            ProgressCounter counter = progressState;
            counter.startOffset = 0;
            counter.endOffset = counter.count;
        }
        else {
            int lastPage = AppState.plan.findById(skippedTracks.last().averageHeartRate).startPage;
            int length;
            for (length = pages.length; length > 0 && lastPage != pages[length - 1]; length--) {
            }
            for (int i = 0; i < length; i++) {
                progressState.startOffset += sizes[i];
            }
            ProgressCounter counter = progressState;
            counter.endOffset = counter.count - progressState.startOffset;
        }
        int resumedSize = 0;
        for (Map.Entry<Integer, Chunk> entry : selectedTracks.entrySet()) {
            Chunk value = entry.getValue();
            // The summary chunk is always read again, so it does not count as done.
            if (20754 != value.key) {
                resumedSize += value.length;
            }
        }
        // Chunks resumed from storage move from the remaining part to the done part; timestamp
        // marks the start for the time estimate.
        progressState.endOffset -= resumedSize;
        progressState.startOffset += resumedSize;
        progressState.timestamp = System.currentTimeMillis();
        findProgressDialog("FULLDATA:PROGRESS_FULL_UPLOAD").setProgress(progressState.startOffset);
    }

    void onSummaryLoaded() {
        try {
            // Parsing first with a fresh parser checks the payload before currentTrack is touched;
            // a missing chunk or a parse error ends in showRetryError.
            Chunk summary = trackMap.get(20754);
            new SessionSummaryParser().parse(summary.payload);
            currentTrack.parse(summary.payload);
        }
        catch (Exception e) {
            showRetryError();
            return;
        }
        // A fresh login is made for each session's upload, with uploadSessionCallback as the
        // receiver.
        new AuthRequestTask(uploadSessionCallback, Looper.myLooper())
                .execute(new LoginRequest[] { new WebConfig() });
    }

    void uploadTrack() {
        try {
            Chunk summary = trackMap.get(20754);
            Chunk route = trackMap.get(20755);
            Chunk altitude = trackMap.get(20758);
            Chunk points = trackMap.get(20756);
            PacketBuilder builder;
            // Climbing sessions use the V2 builder and add the 20758 chunk, which addUploadIds
            // reads only for them; the others send the summary, route and points chunks.
            switch (currentTrack.sport) {
                case ActivityType.CLIMBING: {
                    PacketBuilderV2 climbing = new PacketBuilderV2();
                    climbing.useSession(webSession);
                    climbing.setUrl(NeoRunUrls.getClimbingUploadUrl());
                    climbing.setFileName("climbingdata.bin");
                    climbing.setDeviceInfo(uiState.sensorDevice);
                    climbing.setPlanInfo(uiState.mainDevice);
                    climbing.setUserInfo(uiState.secondaryDevice);
                    climbing.setPayloadBytes(summary.payload);
                    climbing.setDataBytes(route.payload);
                    climbing.setExtraBytes(points.payload);
                    climbing.setRecordBytes(altitude.payload);
                    builder = climbing;
                    break;
                }
                default: {
                    builder = new PacketBuilder();
                    builder.useSession(webSession);
                    builder.setUrl(NeoRunUrls.getUploadUrl());
                    builder.setFileName("gpsdata.bin");
                    builder.setDeviceInfo(uiState.sensorDevice);
                    builder.setPlanInfo(uiState.mainDevice);
                    builder.setUserInfo(uiState.secondaryDevice);
                    builder.setPayloadBytes(summary.payload);
                    builder.setDataBytes(route.payload);
                    builder.setExtraBytes(points.payload);
                    break;
                }
            }
            // Kept in the field so the progress dialog's button can cancel it.
            uploadTask = new UploadTask(uploadSessionCallback, Looper.myLooper());
            uploadTask.execute(new UploadRequest[] { builder });
        }
        catch (Exception e) {
            showRetryError();
        }
    }

    void reloadDeviceSettings() {
        appServices.queueDataRequest(new DataLoadCallback(this), progressCallback, Looper.myLooper(), 21248, 0);
    }

    void onUploadFailed(WebFailedException error) {
        ChunkStore.save(trackMap);
        if (uploadFinished) {
            dismissAllDialogs();
            return;
        }
        showErrorAndFinish("FULLDATA:ERROR_FULL_LOGIN", errorMessageFor(error),
                ErrorCodes.getWebErrorCode(this, error), "Common:WEB_FAILED", error);
    }

    void onSettingsReloaded() {
        // Works on a copy, so AppState.plan stays unchanged until continueUpload installs
        // readPlan.
        readPlan = AppState.plan.copy();
        SessionSummary last = AppState.currentSettings.last();
        // When this is the last session and it is still open on the watch (hasGps clear), the
        // status write is skipped.
        if (last.averageHeartRate == currentTrack.averageHeartRate && !last.hasGps) {
            continueUpload();
            return;
        }
        // Mark the uploaded session on the device before going on.
        readPlan.findById(currentTrack.averageHeartRate).level = MenuLevel.SYNCED;
        // The whole table is written back under the id it was read from (21248); the last argument
        // is true only when no further session and no delete step follow.
        DeviceInfo command = new DeviceInfo(21248, readPlan.source.toBytes());
        canCancel = false;
        appServices.queueListenerRequest(new LoadFinishedCallback(this), progressCallback, Looper.myLooper(), command, true,
                uploadQueue.isEmpty() && !deleteAfterUpload);
    }

    void saveChunks() {
        ChunkStore.save(trackMap);
    }
}
