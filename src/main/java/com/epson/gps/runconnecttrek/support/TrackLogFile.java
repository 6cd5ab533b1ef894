package com.epson.gps.runconnecttrek.support;

import com.epson.gps.common.app.AppInfo;

/**
 * Manage access to the binary file used to store the trackLog
 */
public final class TrackLogFile {
    /**
     * Return the full path to the file containing the tracklog
     * @return the File name.
     */
    public static final String getTrackLogPath() {
        // The file sits in the application's cache directory; this only builds the path and
        // neither creates nor checks the file.
        final String path = AppInfo.getApplication().getCacheDir().getPath() + "/tracklog.bin";
        return path;
    }

}
