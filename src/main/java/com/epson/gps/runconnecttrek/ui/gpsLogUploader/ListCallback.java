/*
 * Second step of the setup chain. It stores the device's entry list as AppState.sharedPlan, which
 * SessionCallback later searches by slot and flags, then queues the next request, whose reply goes
 * to SummaryCallback.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import android.os.Looper;

import com.epson.gps.common.handler.BinaryMessageHandler;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.data.EntryList;
import com.epson.gps.wellnesscommunication.data.BaseDevice;
import com.epson.gps.wellnesscommunication.characteristic.structure.entry.EntryListBase;

final class ListCallback extends BinaryMessageHandler
{
    final GpsLogUploadFragment owner;

    ListCallback(GpsLogUploadFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(BaseDevice result) {
        EntryListBase d = (EntryListBase) result;

        owner.state = UploadState.UPLOADING;
        AppState.sharedPlan = new EntryList(d);
        owner.appServices.queueDataRequest(new SummaryCallback(owner), owner.resultListener,
                Looper.myLooper(), 28951, 0);
    }
}
