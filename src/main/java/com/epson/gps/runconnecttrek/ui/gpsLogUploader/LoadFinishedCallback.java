package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.handler.ThresholdListener;
import com.epson.gps.runconnecttrek.AppState;

final class LoadFinishedCallback extends ThresholdListener {
        final LogUploadFragment fragment;

        LoadFinishedCallback(LogUploadFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public final void onThresholdReached() {
            // Settings are updated from readPlan before the finished check, so this also happens
            // when the upload then aborts.
            AppState.currentSettings.countByCategory(fragment.readPlan);
            if (!fragment.uploadFinished) {
                fragment.saveTrackData();
                fragment.continueUpload();
            } else
                fragment.onUploadCancelled();
        }
    }
