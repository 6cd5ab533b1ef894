/*
 * First reply of an upload run, carrying the device's log menu. An empty menu ends the run with a
 * "no logs" alert. Otherwise the menu is copied into AppState.plan and into the fragment's logs
 * queue, the progress bar is sized to the log count, and the next request is queued with its reply
 * going to ListCallback.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import android.os.Looper;

import com.epson.gps.common.handler.BinaryMessageHandler;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.data.ReversedList;
import com.epson.gps.wellnesscommunication.data.BaseDevice;
import com.epson.gps.wellnesscommunication.menu.MenuBase;

final class LogListCallback extends BinaryMessageHandler
{
    final GpsLogUploadFragment owner;

    LogListCallback(GpsLogUploadFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(BaseDevice result) {
        MenuBase menu = (MenuBase) result;
        owner.state = UploadState.UPLOADING;
        if (menu.items.isEmpty()) {
            owner.newAlertDialog("MyFragmentBase:DEFAULT", R.string.track_log_none);
            owner.cancelUpload();
            return;
        }

        // Two separate lists are built: logs is consumed by requestNextLog, while AppState.plan
        // stays whole for countByCategory.
        AppState.plan = new ReversedList(menu);
        owner.logs = new ReversedList(menu);
        // For example, 12 logs give a max of 12, and SessionCallback advances the bar by one on
        // its non-returning paths.
        owner.progressBar.setMax(owner.logs.size());
        owner.progressBar.setProgress(0);
        owner.appServices.queueDataRequest(new ListCallback(owner), owner.resultListener, Looper.myLooper(),
                28957, 0);
    }
}
