package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.messaging.DeviceInfo;
import com.epson.gps.common.messaging.ListCallback;

import java.util.List;

final class TrackListListener implements ListCallback {
    final GpsLogUploadFragment2 owner;

    TrackListListener(GpsLogUploadFragment2 owner){
        this.owner = owner;
    }

    TrackListListener(GpsLogUploadFragment2 owner, byte marker) {
        this(owner);
    }
    /**
     * Passes the received list to the fragment unchanged, so an empty or null list reaches
     * setTrackList as it is.
     */
    @Override
    public final void onList(List<DeviceInfo> receivedDeviceInfoList) {
        owner.onLogPagesReceived(receivedDeviceInfoList);

    }
}
