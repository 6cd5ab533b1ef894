/*
 * Drives the AGPS update screen through a chain of callbacks. The start button sets the ready
 * flag, blocks the UI and asks for Bluetooth. When onActivityResult arrives with request code
 * 65535 and RESULT_OK, it opens the progress dialog and starts a device search whose result goes
 * to AgpsDialogListener. From there the flow runs through web authentication (AgpsUploadCallback
 * fills pendingRequest), then download (AgpsDownloadCallback fills pendingResponse), then transfer
 * to the watch (AgpsProgressListener). Error paths end in showAgpsError and success in a dialog;
 * both clear the two pending fields and finish with dismissAllDialogs, which also resets the ready
 * flag.
 */
package com.epson.gps.runconnecttrek.ui.agps;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.epson.gps.common.web.neorun.AuthResult;
import com.epson.gps.common.web.neorun.WebFailedException;
import com.epson.gps.common.web.neorun.WebResponse;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.error.ErrorCodes;
import com.epson.gps.runconnecttrek.error.ErrorHelper;
import com.epson.gps.runconnecttrek.ui.DeviceConnectFragment;
import com.epson.gps.wellnesscommunication.WCEventCallback;

/**
 * AGPS更新処理のFragment
 *
 * @see DeviceConnectFragment
 */
public final class AgpsFragment extends DeviceConnectFragment {

    /**
     * These are dialog tags. onDialogShown (their OK button) switches on them, and any other tag is
     * ignored.
     */
    static final String TAG_ERROR_AGPS = "ERROR_AGPS";

    /**
     * Raised by AgpsProgressListener once the transfer completes.
     */
    static final String TAG_NOTIFY_SUCCESS_AGPS = "NOTIFY_SUCCESS_AGPS";

    /**
     * The progress dialog created in onActivityResult is stored under this tag. AgpsDialogListener
     * and AgpsDownloadCallback look it up by this exact string to change its message.
     */
    static final String TAG_PROGRESS_AGPS_UPDATE = "PROGRESS_AGPS_UPDATE";

    private View startButton;

    /**
     * AGPSダウンロード認証結果
     */
    AuthResult pendingRequest = null;

    /**
     * AGPSデータ
     */
    WebResponse pendingResponse = null;

    @Override
    public final View onCreateView(
            final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_agps_starter, container, false);
    }

    @Override
    public final void onReady(final Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        final View v = getView();

        startButton = v.findViewById(R.id.startButton);
        AgpsStartClickListener listener = new AgpsStartClickListener(this);
        startButton.setOnClickListener(listener);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        // Only request code 43981 is inspected. An interrupted request brings both arrays empty,
        // and then there is no permission to ask about.
        if (requestCode == 43981) {
            // 許可されなかった時の動作について
            if (permissions.length > 0 && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                shouldShowRequestPermissionRationale(permissions[0]);
            }
        }
        // The base class still receives every result, including request codes other than 43981.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    void showWellnessError(final WCEventCallback event) {
        showMessage(ErrorHelper.getBleErrorStringRes(event),
                ErrorCodes.getBleErrorCode(this, event));
    }

    void showWebError(final WebFailedException exception) {
        showAgpsError(ErrorHelper.getWebErrorStringRes(exception),
                ErrorCodes.getWebErrorCode(this, exception), "Common:WEB_FAILED", exception);
    }

    void showMessage(final int messageId, final String code) {
        showAgpsError(messageId, code, null, null);
    }

    /**
     * Both pending fields are cleared first, so the next attempt starts from null. The alert is
     * created before dismissAllDialogs, the same order the success path in AgpsProgressListener
     * uses.
     */
    private void showAgpsError(final int messageId, final String code, final String tag, final Parcelable extra) {
        pendingRequest = null;
        pendingResponse = null;
        newFormattedAlertDialogWithExtra(TAG_ERROR_AGPS, messageId, code, tag, extra);
        dismissAllDialogs();
    }

    @Override
    public final void onDialogShown(final DialogFragment dialog) {
        final String tag = dialog.getTag();
        // A switch on a String needs a non-null tag; a dialog without one would throw here.
        switch (tag) {
        case TAG_ERROR_AGPS:
            showWebFailedError(dialog);
            break;
        case TAG_NOTIFY_SUCCESS_AGPS:
            // Acknowledging success asks the activity to finish.
            requestFinish();
            break;
        }
    }

    @Override
    public final synchronized void dismissAllDialogs() {
        super.dismissAllDialogs();
        AppState.setReady(false);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only this request code is handled, and results are not passed on to super. Both outcomes
        // call unblock(1) to match block(1) in AgpsStartClickListener. A refusal also clears the
        // ready flag, since no dialog path will reach dismissAllDialogs to clear it.
        if (requestCode == 65535) {
            if (resultCode == Activity.RESULT_OK) {
                newProgressDialogWithCode(TAG_PROGRESS_AGPS_UPDATE, R.string.agps_progress_dialog);
                startDeviceSearch(new AgpsDialogListener(this), new AgpsSyncListener(this));
            } else {
                AppState.setReady(false);
            }
            blockUIStatus.unblock(1);
        }
    }
}
