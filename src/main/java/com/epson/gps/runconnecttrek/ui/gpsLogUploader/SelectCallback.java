/*
 * Handles the result of connecting to a device. While the upload runs, a usable device resets read
 * progress to zero and then loads its settings, and an unusable one shows a device error. The
 * model, serial and firmware arguments are not read. A finished upload takes the cancel path.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.runconnecttrek.ui.ConnectionCallback;
import com.epson.gps.wellnesscommunication.modelinfo.ModelBase;
import com.epson.gps.wellnesscommunication.serialnumber.SerialBase;
import com.epson.gps.wellnesscommunication.deviceversion.VersionBase;

final class SelectCallback implements ConnectionCallback {
        final LogUploadFragment fragment;

        SelectCallback(LogUploadFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onConnectionResult(ModelBase deviceModel, SerialBase serial, VersionBase firmware, boolean usable) {
            if (!fragment.uploadFinished) {
                if (usable) {
                    fragment.onReadProgress(0);
                    fragment.loadDeviceSettings();
                } else
                    fragment.showDeviceError();
            } else
                fragment.onUploadCancelled();
        }
    }
