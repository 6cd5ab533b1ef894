/*
 * Receives the result of the device connection that AgpsFragment starts, and on success begins the
 * web side of the AGPS update. A connected result changes the progress dialog text and runs an
 * AuthRequestTask with a WebConfig request, whose result goes to AgpsUploadCallback. A failed
 * connection shows the connect-failed message through the fragment's error path, which also clears
 * pending state and dismisses dialogs. The model, serial and version arguments are not read here.
 */
package com.epson.gps.runconnecttrek.ui.agps;

import android.os.Looper;

import com.epson.gps.common.web.neorun.AuthRequestTask;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.error.ErrorHelper;
import com.epson.gps.runconnecttrek.ui.ConnectionCallback;
import com.epson.gps.runconnecttrek.web.WebConfig;
import com.epson.gps.wellnesscommunication.modelinfo.ModelBase;
import com.epson.gps.wellnesscommunication.serialnumber.SerialBase;
import com.epson.gps.wellnesscommunication.deviceversion.VersionBase;

final class AgpsDialogListener implements ConnectionCallback {

    final AgpsFragment fragment;

    AgpsDialogListener(final AgpsFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onConnectionResult(final ModelBase myEpson, SerialBase serialNo, VersionBase ver,
            boolean isConnected) {
        if (isConnected) {
            // connected
            fragment.findProgressDialog(AgpsFragment.TAG_PROGRESS_AGPS_UPDATE).setMessageRes(R.string.agps_update_progress_init);

            AuthRequestTask auth = new AuthRequestTask(
                    new AgpsUploadCallback(fragment), Looper.myLooper());
            auth.execute(new WebConfig());
        } else {
            // disconnected
            fragment.showMessage(R.string.msg_guide_connect_failed,
                    ErrorHelper.getAllocateMemoryCode(fragment));
        }
    }
}
