/*
 * Counterpart of DetailCallback for segment-type sessions. It caches the received DeviceSection
 * under the current summary when one is present, files the finished group in AppState.routeStore,
 * refreshes the list and asks requestNextLog for the next log.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.handler.BinaryMessageHandler;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.device.DeviceSection;

final class TrackDataCallback extends BinaryMessageHandler<DeviceSection>
{
    final GpsLogUploadFragment owner;

    TrackDataCallback(GpsLogUploadFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(DeviceSection detail) {
        // A null section, passed when no segment matched, still closes the group.
        if (detail != null) {
            AppState.favorites.store(owner.currentSession, detail);
        }
        owner.currentEntry.countByCategory(AppState.plan);
        AppState.routeStore.add(owner.currentEntry);
        owner.adapter.notifyDataSetChanged();
        owner.clearCurrentRecords();

        owner.requestNextLog();
    }
}
