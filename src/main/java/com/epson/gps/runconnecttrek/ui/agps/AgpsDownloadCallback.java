/*
 * Handles the downloaded AGPS data and hands it on to the watch. onStart clears the fragment's
 * pendingResponse, and onResult stores the new response before checking it. The body is forwarded
 * only if a device is still connected and the body is exactly 2294 bytes long. It is then queued
 * with AgpsProgressListener for completion and AgpsSyncErrorListener for failures. A wrong length
 * is reported as a network connection error, a lost device as a peripheral disconnect, and
 * download failures as web errors.
 */
package com.epson.gps.runconnecttrek.ui.agps;

import android.os.Looper;

import com.epson.gps.common.messaging.DeviceInfo;
import com.epson.gps.common.web.neorun.WebFailedException;
import com.epson.gps.common.web.neorun.WebRequestListener;
import com.epson.gps.common.web.neorun.WebResponse;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.wellnesscommunication.ErrorCode;

final class AgpsDownloadCallback implements WebRequestListener {

    final AgpsFragment fragment;

    AgpsDownloadCallback(AgpsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
        fragment.pendingResponse = null;
    }

    @Override
    public final void onResult(final WebResponse response) {
        fragment.pendingResponse = response;
        fragment.findProgressDialog(AgpsFragment.TAG_PROGRESS_AGPS_UPDATE).setMessageRes(R.string.agps_update_progress);

        // The connection is checked before the size, so a lost device is reported as a disconnect
        // even when the body is also the wrong length.
        if (fragment.appServices.hasConnectedDevice()) {
            // 正しいサイズのAGPSデータを受信したか
            boolean sizeOK = fragment.pendingResponse.body.length == 2294;

            if(sizeOK){
                // The body is passed unchanged, paired with the constant 29184, as the payload
                // queued for the device.
                DeviceInfo mainDeviceX = new DeviceInfo(29184,
                        fragment.pendingResponse.body);
                // AGPSファイル転送して
                fragment.appServices.queueListenerRequest(new AgpsProgressListener(fragment),
                        new AgpsSyncErrorListener(fragment), Looper.myLooper(), mainDeviceX, false, false);
            }else{
                // ファイルサイズ異常
                fragment.showWebError( WebFailedException.newNetworkConnectionError());
            }

        } else {
            // 端末の接続が失われている
            fragment.showWellnessError(ErrorCode.DISCONNECT_PERIPHERAL);
        }
    }

    @Override
    public final void onError(final WebFailedException exception) {
        fragment.showWebError(exception);
    }

    @Override
    public final void onFinish() {
    }
}
