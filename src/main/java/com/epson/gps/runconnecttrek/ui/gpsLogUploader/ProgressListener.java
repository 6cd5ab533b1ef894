/*
 * When the device returns the page counts and index arrays, passes both to onSizesLoaded and then
 * calls prepareUpload, in that order. A finished upload takes the cancel path instead.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.messaging.IntArraysCallback;

final class ProgressListener implements IntArraysCallback {
        final LogUploadFragment fragment;

        ProgressListener(LogUploadFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onIntArrays(int[] pageCounts, int[] indices) {
            if (!fragment.uploadFinished) {
                fragment.onSizesLoaded(pageCounts, indices);
                fragment.prepareUpload();
            } else
                fragment.onUploadCancelled();
        }
    }
