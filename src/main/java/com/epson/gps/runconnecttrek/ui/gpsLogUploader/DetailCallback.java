/*
 * Receives the detail for a plan-type session, either from the device or directly from
 * SessionCallback when it is cached. It files the finished ItemGroup into AppState.routeStore,
 * refreshes the list and moves the upload loop on to the next log.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.handler.BinaryMessageHandler;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.wellnesscommunication.protocol.record.plan.session.SessionDetail;

final class DetailCallback extends BinaryMessageHandler<SessionDetail>
{
    final GpsLogUploadFragment owner;

    DetailCallback(GpsLogUploadFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(SessionDetail detail) {
        // A null detail, passed when no plan entry matched, still closes the group; only the
        // detail cache is skipped.
        if (detail != null) {
            AppState.sessionData.store(owner.currentSession, detail);
        }
        owner.currentEntry.countByCategory(AppState.plan);
        AppState.routeStore.add(owner.currentEntry);
        owner.adapter.notifyDataSetChanged();
        // Clearing must come before requestNextLog: with pendingSession null it takes the next log
        // from the head of the list, and the next summary starts a new group.
        owner.clearCurrentRecords();

        owner.requestNextLog();
    }
}
