/*
 * On a device communication error, builds an alert on the summary fragment from the error's string
 * resource and its BLE error code under the key SUMMARY:ERROR_DEVICE_COMMNICATION, then dismisses
 * all dialogs.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.messaging.ClientCallback;
import com.epson.gps.runconnecttrek.error.ErrorCodes;
import com.epson.gps.runconnecttrek.error.ErrorHelper;
import com.epson.gps.wellnesscommunication.WCEventCallback;

final class CommErrorCallback implements ClientCallback {
        final SummaryUploadFragment fragment;

        CommErrorCallback(SummaryUploadFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClientReady(WCEventCallback serviceErrorMessage) {
            // One error object yields both the message and the code, so the two describe the same
            // failure.
            fragment.newFormattedAlertDialog("SUMMARY:ERROR_DEVICE_COMMNICATION",
                ErrorHelper.getBleErrorStringRes(serviceErrorMessage),
                ErrorCodes.getBleErrorCode(fragment, serviceErrorMessage));
            fragment.dismissAllDialogs();
        }
    }
