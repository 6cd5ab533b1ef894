/*
 * Rebuilds the shared plan from a received menu and looks up the entry for the selected log. It
 * then either reports that the entry is missing or updates the log state.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.handler.BinaryMessageHandler;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.data.ReversedList;
import com.epson.gps.wellnesscommunication.data.BaseDevice;
import com.epson.gps.wellnesscommunication.menu.MenuBase;

final class TrackLoadCallback extends BinaryMessageHandler {
    final SummaryUploadFragment owner;

    TrackLoadCallback(SummaryUploadFragment owner){
        this.owner = owner;
    }

    @Override
    public final void handleMessage(BaseDevice device) {
        MenuBase menu = (MenuBase) device;
        AppState.plan = new ReversedList(menu);
        // The lookup key is the selected log's averageHeartRate field, so selectedLog must be set
        // before this message arrives.
        owner.selectedDevice = AppState.plan.findById(owner.selectedLog.averageHeartRate);

        // On a miss, selectedDevice stays null and updateLogState is skipped.
        if (owner.selectedDevice == null) {
            owner.showNotFoundError();

            return;
        }

        owner.updateLogState();
    }

}
