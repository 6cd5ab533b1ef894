/*
 * Turns the threshold-reached event into a call to the owning fragment's onTrackSelected. It keeps
 * no state besides the owner.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.handler.ThresholdListener;

final class FinishCallback extends ThresholdListener {
    final SummaryUploadFragment owner;

    FinishCallback(SummaryUploadFragment owner){
        this.owner = owner;
    }

    @Override
    public final void onThresholdReached() {
        this.owner.onTrackSelected();
    }
}
