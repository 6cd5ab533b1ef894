package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.web.neorun.AuthResult;
import com.epson.gps.common.web.neorun.ResponseCallback;
import com.epson.gps.common.web.neorun.WebFailedException;
import com.epson.gps.runconnecttrek.AppState;

final class UploadStartCallback implements ResponseCallback {
    final GpsLogUploadFragment2 owner;

    UploadStartCallback(GpsLogUploadFragment2 owner){
        this.owner = owner;
    }

    UploadStartCallback(GpsLogUploadFragment2 owner, byte marker) {
        this(owner);
    }
    @Override
    public final void onPreExecute() {

        // The dialog is shown under this tag so later steps can find it and change its message.
        owner.showProgress("SUMMARY:PROGRESS_SUMMARY_UPLOAD");
    }

    @Override
    public final void onResponse(AuthResult result) {
        // The session and pending summaries are set before connect starts, so they are in place
        // when UploadResultListener2 runs.
        owner.webSession = result;

        owner.pendingSummaries = AppState.currentSettings.copy();
        owner.findProgressDialog("SUMMARY:PROGRESS_SUMMARY_UPLOAD").setMessageRes(2131558463);

        // The connection result goes to UploadResultListener2. Communication errors go to the
        // owner's shared error callback.
        owner.uiState.startDeviceSearch(new UploadResultListener2(owner, (byte) 0), owner.commErrorCallback);

    }

    @Override
    public final void onError(WebFailedException e) {
        owner.showLoginError(e);

    }

}
