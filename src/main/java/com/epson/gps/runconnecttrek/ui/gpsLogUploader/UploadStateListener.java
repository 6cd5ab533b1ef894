/*
 * Receives a flag telling whether an upload is running.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

public interface UploadStateListener {
    void onUploadStateChanged(boolean isRunning);
}
