/*
 * Callback for the login that opens a full upload. On success it stores the session on the
 * fragment and starts the device search, unless the upload has already finished, in which case it
 * reports cancellation. Errors always go to the fragment's onLoginFailed.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.web.neorun.AuthResult;
import com.epson.gps.common.web.neorun.ResponseCallback;
import com.epson.gps.common.web.neorun.WebFailedException;

final class FullUploadSessionCallback implements ResponseCallback {
        final LogUploadFragment fragment;

        FullUploadSessionCallback(LogUploadFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Left empty; the session is handled in onResponse.
         */
        @Override
        public final void onPreExecute() {}

        @Override
        public final void onResponse(AuthResult session) {
            // uploadFinished is checked when the response arrives. A response that comes after the
            // upload ended therefore only cancels and leaves webSession as it was.
            if (!fragment.uploadFinished) {
                // The session is stored before the device search starts, so steps that run after
                // the search can use it.
                fragment.webSession = session;
                fragment.uiState.startDeviceSearch(new SelectCallback(fragment), fragment.progressCallback);
            } else
                fragment.onUploadCancelled();
        }

        /**
         * Web errors go to onWebError whether or not the upload has finished.
         */
        @Override
        public final void onError(WebFailedException e) {
            fragment.onLoginFailed(e);
        }
    }
