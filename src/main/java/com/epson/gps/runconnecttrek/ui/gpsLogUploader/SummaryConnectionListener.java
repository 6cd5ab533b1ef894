/*
 * Reacts to the connection check that comes before the plan is read. A successful result relabels
 * the upload progress dialog and goes on to readPlanList. A failed one shows the
 * incompatible-device error, which also dismisses all dialogs. The listener holds no state beyond
 * its owner.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.ConnectionCallback;
import com.epson.gps.wellnesscommunication.modelinfo.ModelBase;
import com.epson.gps.wellnesscommunication.serialnumber.SerialBase;
import com.epson.gps.wellnesscommunication.deviceversion.VersionBase;

/**
 * Model, serial number and version are ignored. Only the success flag decides the next step.
 */
final class SummaryConnectionListener implements ConnectionCallback {
    final SummaryUploadFragment owner;

    SummaryConnectionListener(SummaryUploadFragment owner){
        this.owner = owner;
    }

    @Override
    public final void onConnectionResult(ModelBase modelName, SerialBase serialNumber,
                                        VersionBase version, boolean successful) {

        // Only success changes the message of the dialog shown under this tag by
        // UploadStartCallback.onStart. Failure leaves its text as it was.
        if (successful) {
            // The result of findProgressDialog is dereferenced directly, so a dialog with this tag
            // must still exist when the result arrives.
            owner.findProgressDialog("SUMMARY:PROGRESS_SUMMARY_UPLOAD").setMessageRes(R.string.progress_transferring);
            owner.readPlanList();
            return;
        }
        owner.showIncompatibleDeviceError();

    }
}
