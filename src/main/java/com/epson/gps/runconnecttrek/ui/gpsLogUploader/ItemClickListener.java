/*
 * Routes taps on log rows by the fragment's state. When idle it opens the detail screen for the
 * tapped group at once. During an upload it records the row, sets OPENING_DETAIL and cancels the
 * request, and UploadResultListener opens the screen once the cancellation is reported. Taps in
 * other states are ignored.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import android.content.Intent;
import android.widget.AdapterView;

import com.epson.gps.runconnecttrek.AppState;

final class ItemClickListener extends com.epson.gps.common.app.widget.ItemClickListener
{
    final GpsLogUploadFragment owner;

    public ItemClickListener(GpsLogUploadFragment owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public final void handleItemClick(AdapterView<?> parent, int position) {
        Intent intent;
        switch (UploadStateMap.stateMap[owner.state - 1]) {
            case 1: // IDLE
                owner.selectedIndex = position;
                AppState.currentSettings = AppState.routeStore.get(owner.selectedIndex);
                intent = new Intent(owner.getActivity(), ActivityTrackLogDetail.class);
                intent.putExtra("Common:DISPLAY_CODE", "0702");
                // Request code 1 makes the fragment's onActivityResult refresh the list on return.
                owner.startActivityForResult(intent, 1);
                break;
            case 2: // UPLOADING
                owner.selectedIndex = position;
                owner.state = UploadState.OPENING_DETAIL;
                owner.appServices.cancelRequest(false);
                break;
            default:
                break;
        }
    }

}
