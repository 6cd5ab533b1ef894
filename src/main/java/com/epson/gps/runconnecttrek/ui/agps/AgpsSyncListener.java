/*
 * Passed to startDeviceSearch. Any event it receives is shown as a BLE error, which clears pending
 * state and dismisses dialogs like the other failure paths.
 */
package com.epson.gps.runconnecttrek.ui.agps;

import com.epson.gps.common.messaging.ClientCallback;
import com.epson.gps.wellnesscommunication.WCEventCallback;

final class AgpsSyncListener implements ClientCallback {

    final AgpsFragment fragment;

    AgpsSyncListener(final AgpsFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onClientReady(final WCEventCallback event) {
        fragment.showWellnessError(event);
    }
}
