package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.runconnecttrek.ui.ConnectionCallback;
import com.epson.gps.wellnesscommunication.modelinfo.ModelBase;
import com.epson.gps.wellnesscommunication.serialnumber.SerialBase;
import com.epson.gps.wellnesscommunication.deviceversion.VersionBase;

/**
 * Model, serial number and version are ignored. Only the success flag decides the next step.
 */
final class UploadResultListener2 implements ConnectionCallback {
    final GpsLogUploadFragment2 owner;

    private UploadResultListener2(GpsLogUploadFragment2 owner){
        this.owner = owner;
    }

    UploadResultListener2(GpsLogUploadFragment2 owner, byte marker) {
        this(owner);
    }
    @Override
    public final void onConnectionResult(ModelBase modelName, SerialBase serialNumber,
                                        VersionBase version, boolean successful) {

        // Only success changes the message of the dialog shown under this tag by
        // UploadStartCallback.onStart. Failure leaves its text as it was.
        if (successful) {
            owner.findProgressDialog("SUMMARY:PROGRESS_SUMMARY_UPLOAD").setMessageRes(2131558464);
            owner.readPlanList();
            return;
        }
        owner.showIncompatibleDeviceError();

    }
}
