/*
 * Builds four lookup tables, each indexed by a constant minus one. They turn unit, activity type,
 * data source and upload-state constants into the case numbers tested by the switches in
 * LogAdapter, SessionCallback, GpsLogUploadFragment, ItemClickListener and UploadResultListener.
 * Slots without an entry stay 0 and fall to those switches' default branches.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.wellnesscommunication.data.menu.session.ActivityType;
import com.epson.gps.wellnesscommunication.data.menu.session.DeviceSource;
import com.epson.gps.wellnesscommunication.data.menu.session.FlagState;

// Maps constant values to the case numbers used by the switches of this package.
final class UploadStateMap
{
    static final int[] unitMap = new int[FlagState.values().length];
    static final int[] activityTypeMap;
    static final int[] dataSourceMap;
    static final int[] stateMap;

    static {
        try {
            // Only MILE gets a case; every other unit maps to 0, which LogAdapter shows as
            // kilometres.
            unitMap[FlagState.MILE - 1] = 1;
        } catch (NoSuchFieldError e) {}
        activityTypeMap = new int[ActivityType.values().length];
        try {
            activityTypeMap[ActivityType.ALTERNATE - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            activityTypeMap[ActivityType.STANDARD - 1] = 2;
        } catch (NoSuchFieldError e) {}
        dataSourceMap = new int[DeviceSource.values().length];
        try {
            dataSourceMap[DeviceSource.PLAN - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            dataSourceMap[DeviceSource.SEGMENT - 1] = 2;
        } catch (NoSuchFieldError e) {}
        // Each assignment has its own NoSuchFieldError catch, so an absent constant leaves only
        // its own slot at 0 and the other slots are still filled. NOT_READY gets no entry here.
        stateMap = new int[UploadState.values().length];
        try {
            stateMap[UploadState.IDLE - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[UploadState.UPLOADING - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[UploadState.OPENING_DETAIL - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[UploadState.CLOSING - 1] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
