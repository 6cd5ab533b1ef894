/*
 * Reports a device communication failure by turning the error into its BLE error code and passing
 * it to showFailure. Unlike the sibling listeners, it does not check uploadFinished, so it acts in
 * every state.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.messaging.ClientCallback;
import com.epson.gps.runconnecttrek.error.ErrorCodes;
import com.epson.gps.wellnesscommunication.WCEventCallback;

final class ResultListener implements ClientCallback {
        final LogUploadFragment fragment;

        ResultListener(LogUploadFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClientReady(WCEventCallback serviceErrorMessage) {
            fragment.showFailure(ErrorCodes.getBleErrorCode(fragment, serviceErrorMessage));
        }
    }
