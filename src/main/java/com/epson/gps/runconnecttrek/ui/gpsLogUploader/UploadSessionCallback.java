/*
 * Serves both the web login and the track upload. A login response stores the AuthResult as
 * webSession and starts uploadTrack, and a login error goes to onLoginFailed. When the upload
 * succeeds, fails or is cancelled, uploadTask is cleared first. After that, success reloads device
 * settings, failure reports the exception, and cancel runs the cancel path. The uploadFinished
 * check guards only the login response and upload success.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.web.neorun.AuthResult;
import com.epson.gps.common.web.neorun.ResponseCallback;
import com.epson.gps.common.web.neorun.UploadCallback;
import com.epson.gps.common.web.neorun.WebFailedException;

final class UploadSessionCallback implements ResponseCallback, UploadCallback {
        final LogUploadFragment fragment;

        UploadSessionCallback(LogUploadFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onPreExecute() {}

        @Override
        public final void onResponse(AuthResult session) {
            if (!fragment.uploadFinished) {
                fragment.webSession = session;
                fragment.uploadTrack();
            } else
                fragment.onUploadCancelled();
        }

        @Override
        public final void onError(WebFailedException e) {
            fragment.onLoginFailed(e);
        }

        @Override
        public final void onSuccess() {
            // Clearing before the check drops the task reference even when a finished upload is
            // then treated as cancelled.
            clearClientState();
            if (!fragment.uploadFinished)
                fragment.reloadDeviceSettings();
            else
                fragment.onUploadCancelled();
        }

        @Override
        public final void onFailure(WebFailedException e) {
            clearClientState();
            fragment.onUploadFailed(e);
        }

        @Override
        public final void onCancel() {
            clearClientState();
            fragment.onUploadCancelled();
        }

        private void clearClientState() {
            fragment.uploadTask = null;
        }
    }
