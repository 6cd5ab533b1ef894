/*
 * Handles each log summary, whether it comes from the device or from the cache in requestNextLog.
 * It checks that the summary belongs to the requested log, caches it and prepends it to the
 * current ItemGroup. A summary that is not paused becomes pendingSession, so the next log read
 * continues the same group. A paused summary closes the group; for plan and segment sources it
 * first obtains extra data through DetailCallback or TrackDataCallback, and those callbacks then
 * file the group and request the next log.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import android.os.Looper;

import com.epson.gps.common.handler.BinaryMessageHandler;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.data.EntryList;
import com.epson.gps.runconnecttrek.data.ItemGroup;
import com.epson.gps.wellnesscommunication.data.menu.session.SessionSummary;
import com.epson.gps.wellnesscommunication.characteristic.structure.entry.MenuItemBase;
import com.epson.gps.wellnesscommunication.protocol.record.plan.session.SessionDetail;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.IndexMenuItem;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.device.DeviceSection;

final class SessionCallback extends BinaryMessageHandler<SessionSummary>
{
    final GpsLogUploadFragment owner;

    SessionCallback(GpsLogUploadFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(SessionSummary session) {
        owner.state = UploadState.UPLOADING;
        // A summary whose averageHeartRate differs from the requested log's endPage belongs to
        // another log, and the run fails rather than mixing groups.
        if (owner.currentLog.endPage != session.averageHeartRate) {
            owner.onUploadFailed();
            return;
        }

        // Caching under the key that requestNextLog looks up lets a later read of this log skip
        // the device request.
        AppState.pendingRequests.put(session.averageHeartRate, session);

        if (owner.currentEntry == null) {
            owner.currentEntry = new ItemGroup();
        }
        // Prepending puts summaries in reverse reading order, so first() is the one read last.
        owner.currentEntry.add(0, session);
        owner.currentSession = session;

        if (session.isPaused()) {
            switch (UploadStateMap.dataSourceMap[session.getValueRange() - 1]) {
                case 1: // PLAN
                    // A cached detail is used first, so the entry search only matters when there
                    // is none. An entry matches when its slot equals maxHeartRate and its flags
                    // equal sessionId.
                    SessionDetail detail = AppState.sessionData.fetch(owner.currentSession);
                    EntryList plan = AppState.sharedPlan;
                    MenuItemBase entry = null;
                    for (MenuItemBase e : plan) {
                        if (e.slot == owner.currentSession.maxHeartRate
                                && e.flags == owner.currentSession.sessionId) {
                            entry = e;
                            break;
                        }
                    }
                    if (detail != null) {
                        owner.detailCallback.handleMessage(detail);
                        return;
                    }
                    // Without a cached detail or a matching entry there is nothing to request, so
                    // the group closes with no detail.
                    if (entry == null) {
                        owner.detailCallback.handleMessage(null);
                        return;
                    }
                    // The request is addressed by the entry's group, and its reply goes to
                    // detailCallback, which closes the group.
                    owner.appServices.queueDataRequest(
                            owner.detailCallback, owner.resultListener, Looper.myLooper(),
                            28956, entry.group);
                    return;
                case 2: // SEGMENT
                    // Follows the same pattern as PLAN. A cached DeviceSection is used first;
                    // otherwise the segment found by maxHeartRate and sessionId is requested; with
                    // neither, the group closes with no track data.
                    DeviceSection route = AppState.favorites.fetch(owner.currentSession);
                    IndexMenuItem segment = AppState.userData.findSegment(
                            owner.currentSession.maxHeartRate,
                            owner.currentSession.sessionId
                    );
                    if (route != null) {
                        owner.trackCallback.handleMessage(route);
                        return;
                    }
                    if (segment == null) {
                        owner.trackCallback.handleMessage(null);
                        return;
                    }
                    owner.appServices.queueDataRequest(
                            owner.trackCallback, owner.resultListener, Looper.myLooper(),
                            -2147454699, segment.getGroup());
                    return;
                default:
                    // Other sources need no extra data, so the group is filed here the same way
                    // DetailCallback and TrackDataCallback file theirs.
                    owner.currentEntry.countByCategory(AppState.plan);
                    AppState.routeStore.add(owner.currentEntry);
                    owner.adapter.notifyDataSetChanged();
                    owner.clearCurrentRecords();
                    break;
            }
        } else {
            // currentEntry is kept, so the log that pendingSession points to is added to this same
            // group.
            owner.pendingSession = session;
        }
        // Only the default case and non-paused summaries reach this increment; the plan and
        // segment branches return above.
        owner.progressBar.setProgress(owner.progressBar.getProgress() + 1);

        owner.requestNextLog();
    }
}
