/*
 * Handles both the sign-in response and the upload result for the owning fragment. A successful
 * sign-in stores the session and starts the log upload, and an upload success reloads the plan
 * list. Either kind of failure is shown as an error.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.web.neorun.AuthResult;
import com.epson.gps.common.web.neorun.ResponseCallback;
import com.epson.gps.common.web.neorun.UploadCallback;
import com.epson.gps.common.web.neorun.WebFailedException;

final class UploadCallbacks implements ResponseCallback, UploadCallback {
    final SummaryUploadFragment owner;

    UploadCallbacks(SummaryUploadFragment owner){
        this.owner = owner;
    }

    @Override
    public final void onResponse(AuthResult result) {
        // The session is stored first, so it is in place when uploadLog runs.
        owner.webSession = result;
        owner.uploadLog();
    }

    @Override
    public final void onError(WebFailedException e) {
        owner.showLoginError(e);
    }

    @Override
    public final void onSuccess() {
        owner.reloadPlanList();

    }

    @Override
    public final void onFailure(WebFailedException e) {
        owner.showUploadError(e);

    }

    /**
     * Cancel and pre-execute events are ignored.
     */
    @Override
    public final void onCancel() {

    }
    @Override
    public final void onPreExecute() {
    }
}
