/*
 * Replaces the shared AppState.plan with a ReversedList built from the received menu, then asks
 * the owning fragment to load its pending logs.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.handler.BinaryMessageHandler;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.data.ReversedList;
import com.epson.gps.wellnesscommunication.data.BaseDevice;
import com.epson.gps.wellnesscommunication.menu.MenuBase;

final class DataPreparedCallback extends BinaryMessageHandler {
    final SummaryUploadFragment owner;

    DataPreparedCallback(SummaryUploadFragment owner){
        this.owner = owner;
    }

    @Override
    public final void handleMessage(BaseDevice msg) {
        // Throws ClassCastException if the message is not a MenuBase.
        MenuBase plan = (MenuBase) msg;
        AppState.plan = new ReversedList(plan);
        // Runs only after the plan has been replaced.
        owner.loadPendingLogs();

    }
}
