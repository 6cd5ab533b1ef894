/*
 * Records the first count as the owner's log index and then starts the upload session.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.messaging.IntArraysCallback;

final class CountListener implements IntArraysCallback {
    final SummaryUploadFragment owner;

    CountListener(SummaryUploadFragment owner){
        this.owner = owner;
    }

    @Override
    public final void onIntArrays(int[] currentData, int[] dataCount) {
        // dataCount needs at least one element, and currentData is not read. The index is stored
        // before startUploadSession runs, so it is in place when that method is called.
        owner.logIndex = dataCount[0];
        owner.startUploadSession();

    }

}
