/*
 * Reacts to a status reported for the run's requests, according to the fragment's state. UPLOADING
 * shows a Bluetooth error alert. OPENING_DETAIL opens the detail screen for the row tapped during
 * the upload. CLOSING finishes the screen. In every state it then calls cancelUpload.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import android.content.Intent;

import com.epson.gps.common.messaging.ClientCallback;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.error.ErrorCodes;
import com.epson.gps.runconnecttrek.error.ErrorHelper;
import com.epson.gps.wellnesscommunication.WCEventCallback;

final class UploadResultListener implements ClientCallback
{
    final GpsLogUploadFragment owner;

    UploadResultListener(GpsLogUploadFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClientReady(WCEventCallback status) {
        switch (UploadStateMap.stateMap[owner.state - 1]) {
            case 2: // UPLOADING
                owner.newResourceAlertDialog(
                        ErrorHelper.getBleErrorStringRes(status),
                        ErrorCodes.getBleErrorCode(owner, status)
                );
                break;
            case 3: // OPENING_DETAIL
                // selectedIndex was set by ItemClickListener before it cancelled the request.
                AppState.currentSettings = AppState.routeStore.get(owner.selectedIndex);
                Intent intent = new Intent(owner.getActivity(), ActivityTrackLogDetail.class);
                intent.putExtra("Common:DISPLAY_CODE", "0702");
                owner.startActivityForResult(intent, 1);
                break;
            case 4: // CLOSING
                owner.requestFinish();
                break;
            default:
                break;
        }
        // Runs for every state, so each report ends the run here; in CLOSING this happens after
        // requestFinish.
        owner.cancelUpload();
    }
}
