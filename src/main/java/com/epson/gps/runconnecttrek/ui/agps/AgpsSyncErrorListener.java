/*
 * Routes any device event from the queued AGPS file transfer to the fragment's BLE error message,
 * which also clears pending data and dismisses dialogs.
 */
package com.epson.gps.runconnecttrek.ui.agps;

import com.epson.gps.common.messaging.ClientCallback;
import com.epson.gps.wellnesscommunication.WCEventCallback;

final class AgpsSyncErrorListener implements ClientCallback {

    final AgpsFragment fragment;

    AgpsSyncErrorListener(final AgpsFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onClientReady(final WCEventCallback event) {
        fragment.showWellnessError(event);
    }
}
