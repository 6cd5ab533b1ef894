/*
 * Handles the result of the device search started from GpsLogUploadFragment.onActivityResult. On
 * success it switches the screen to its reading layout and queues the first request of an upload
 * run, whose reply goes to LogListCallback. On failure it shows an unsupported-device alert and
 * returns the fragment to idle.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import android.os.Looper;
import android.view.View;

import com.epson.gps.common.util.ViewUtils;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.error.ErrorHelper;
import com.epson.gps.runconnecttrek.ui.ConnectionCallback;
import com.epson.gps.wellnesscommunication.modelinfo.ModelBase;
import com.epson.gps.wellnesscommunication.serialnumber.SerialBase;
import com.epson.gps.wellnesscommunication.deviceversion.VersionBase;

final class ConfirmListener implements ConnectionCallback
{
    final GpsLogUploadFragment owner;

    ConfirmListener(GpsLogUploadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConnectionResult(ModelBase model, SerialBase id, VersionBase version, boolean result) {
        if (result) {
            owner.state = UploadState.UPLOADING;
            // Shows the distance text and progress bar and hides the status and idle-time texts;
            // the fragment's resetViews reverses this.
            ViewUtils.setVisibilityAndEnabled(
                    View.VISIBLE, new View[]{owner.distanceText, owner.progressBar});
            ViewUtils.setVisibilityAndEnabled(
                    View.INVISIBLE, new View[]{owner.statusText, owner.timeText});
            // Passes the current thread's looper with the request. Reports for this request go to
            // owner.resultListener rather than LogListCallback.
            owner.appServices.queueDataRequest(
                    new LogListCallback(owner), owner.resultListener, Looper.myLooper(),
                    21248, 0);
            return;
        }

        owner.newResourceAlertDialog(
                R.string.error_device_unsupported, ErrorHelper.getAllocateMemoryCode(owner));
        // cancelUpload clears the ready flag, sets IDLE and restores the idle views, so
        // startUpload accepts a new tap.
        owner.cancelUpload();
    }

}
