/*
 * Names the five states of the track-log screen as int constants from 1 to 5, and values() returns
 * them in ascending order as a new array on each call.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

/**
 * Where the track-log screen stands. One-based, as UploadStateMap indexes by the state minus one.
 */
final class UploadState {
    static final int IDLE = 1;
    static final int UPLOADING = 2;
    static final int OPENING_DETAIL = 3;
    static final int CLOSING = 4;
    static final int NOT_READY = 5;

    private UploadState() {
    }

    static int[] values() {
        return new int[] {IDLE, UPLOADING, OPENING_DETAIL, CLOSING, NOT_READY};
    }
}
