/*
 * When a device action completes, saves track data through the static saveTrackData and then
 * finishes the upload; if uploadFinished is already set, only the cancel path runs.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.messaging.ActionCallback;

final class FinishListener implements ActionCallback {
        final LogUploadFragment fragment;

        FinishListener(LogUploadFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onComplete() {
            if (!fragment.uploadFinished) {
                LogUploadFragment.saveTrackData();
                fragment.finishUpload();
            } else
                fragment.onUploadCancelled();
        }
    }
