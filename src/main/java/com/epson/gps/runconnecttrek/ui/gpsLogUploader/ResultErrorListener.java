/*
 * Handles a device error report. Chunks are saved first whatever the state; then a running upload
 * shows an error built from the error's string resource and BLE error code, and a finished one
 * only dismisses all dialogs.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.messaging.ClientCallback;
import com.epson.gps.runconnecttrek.error.ErrorCodes;
import com.epson.gps.runconnecttrek.error.ErrorHelper;
import com.epson.gps.wellnesscommunication.WCEventCallback;

    final class ResultErrorListener implements ClientCallback {
        final LogUploadFragment fragment;

        ResultErrorListener(LogUploadFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClientReady(WCEventCallback serviceErrorMessage) {
            // This runs before the uploadFinished check, so chunks are saved on both branches.
            fragment.saveChunks();
            if (!fragment.uploadFinished) {
                fragment.showError(
                    ErrorHelper.getBleErrorStringRes(serviceErrorMessage),
                    ErrorCodes.getBleErrorCode(fragment, serviceErrorMessage));
            } else
                fragment.dismissAllDialogs();
        }
    }
