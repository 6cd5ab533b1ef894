package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.web.neorun.AuthResult;
import com.epson.gps.common.web.neorun.ResponseCallback;
import com.epson.gps.common.web.neorun.WebFailedException;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.R;

final class UploadStartCallback implements ResponseCallback {
    final SummaryUploadFragment owner;

    UploadStartCallback(SummaryUploadFragment owner){
        this.owner = owner;
    }

    @Override
    public final void onPreExecute() {

        // The dialog is shown under this tag so later steps can find it and change its message.
        owner.showProgress("SUMMARY:PROGRESS_SUMMARY_UPLOAD");
    }

    @Override
    public final void onResponse(AuthResult result) {
        // The session and pending summaries are set before connect starts, so they are in place
        // when SummaryConnectionListener runs.
        owner.webSession = result;

        owner.pendingSummaries = AppState.currentSettings.copy();
        owner.findProgressDialog("SUMMARY:PROGRESS_SUMMARY_UPLOAD").setMessageRes(R.string.progress_connecting);

        // The connection result goes to SummaryConnectionListener. Communication errors go to the
        // owner's shared error callback.
        owner.uiState.startDeviceSearch(new SummaryConnectionListener(owner), owner.commErrorCallback);

    }

    @Override
    public final void onError(WebFailedException e) {
        owner.showLoginError(e);

    }

}
