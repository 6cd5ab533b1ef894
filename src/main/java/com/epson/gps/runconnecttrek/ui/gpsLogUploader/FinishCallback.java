package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.handler.ThresholdListener;

final class FinishCallback extends ThresholdListener {
    final GpsLogUploadFragment2 owner;

    FinishCallback(GpsLogUploadFragment2 owner){
        this.owner = owner;
    }

    FinishCallback(GpsLogUploadFragment2 owner, byte marker) {
        this(owner);
    }
    @Override
    public final void onThresholdReached() {
        // Reaching the threshold counts as a track being selected on the owner.
        this.owner.onTrackSelected();
    }
}
