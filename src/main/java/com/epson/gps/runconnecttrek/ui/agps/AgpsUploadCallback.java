/*
 * Handles the web authentication result and starts the AGPS download. onPreExecute clears the
 * stored AuthResult, and onResponse saves the new one. It then builds a DeviceInfoRequest from
 * that result and from the fragment's mainDevice and secondaryDevice, and runs it through a
 * DownloadTask that reports to AgpsDownloadCallback. Authentication failures go to the fragment's
 * web error path.
 */
package com.epson.gps.runconnecttrek.ui.agps;

import android.os.Looper;

import com.epson.gps.common.web.neorun.AuthResult;
import com.epson.gps.common.web.neorun.BaseWebRequest;
import com.epson.gps.common.web.neorun.DeviceInfoRequest;
import com.epson.gps.common.web.neorun.DownloadTask;
import com.epson.gps.common.web.neorun.NeoRunUrls;
import com.epson.gps.common.web.neorun.ResponseCallback;
import com.epson.gps.common.web.neorun.WebFailedException;

final class AgpsUploadCallback implements ResponseCallback {

    final AgpsFragment fragment;

    AgpsUploadCallback(final AgpsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPreExecute() {
        fragment.pendingRequest = null;
    }

    @Override
    public final void onResponse(final AuthResult result) {
        fragment.pendingRequest = result;

        // Web認証情報に基づいて、HTTP Downloadをおこなう
        DownloadTask download = new DownloadTask(new AgpsDownloadCallback(fragment), Looper.myLooper());
        DeviceInfoRequest request = new DeviceInfoRequest();
        request.url = NeoRunUrls.getAgpsUrl();
        // The token and text are read back through the fragment field just assigned, so the
        // download uses exactly the AuthResult the fragment now holds.
        request.cookie = fragment.pendingRequest.token;
        request.authToken = fragment.pendingRequest.text;
        request.modelId = fragment.mainDevice.firmwareVersion;
        request.serialId = fragment.secondaryDevice.serial.text;
        download.execute(new BaseWebRequest[] {request});
    }

    @Override
    public final void onError(final WebFailedException exception) {
        fragment.showWebError(exception);
    }

}
