/*
 * Passes each device info list it receives straight to the owning fragment's onLogPagesReceived.
 * The list goes through unchanged, with no check of its own for null or empty lists.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.messaging.DeviceInfo;
import com.epson.gps.common.messaging.ListCallback;

import java.util.List;

final class TrackListListener implements ListCallback {
    final SummaryUploadFragment owner;

    TrackListListener(SummaryUploadFragment owner){
        this.owner = owner;
    }

    @Override
    public final void onList(List<DeviceInfo> receivedDeviceInfoList) {
        owner.onLogPagesReceived(receivedDeviceInfoList);

    }
}
