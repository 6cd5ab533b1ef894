/*
 * Last step of the setup chain. It stores the device's index menu as AppState.userData, where
 * SessionCallback finds segments, then starts the per-log loop.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.handler.BinaryMessageHandler;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.data.SegmentList;
import com.epson.gps.wellnesscommunication.data.BaseDevice;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.IndexMenuContainer;

final class SummaryCallback extends BinaryMessageHandler
{
    final GpsLogUploadFragment owner;

    SummaryCallback(GpsLogUploadFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(BaseDevice result) {
        IndexMenuContainer d = (IndexMenuContainer) result;

        owner.state = UploadState.UPLOADING;
        AppState.userData = new SegmentList(d);

        // From here requestNextLog drives the run until logs is empty.
        owner.requestNextLog();
    }
}
