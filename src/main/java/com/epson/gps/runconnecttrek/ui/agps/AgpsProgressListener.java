/*
 * Receives integer pairs from the transfer queued by AgpsDownloadCallback and completes the AGPS
 * flow only when the two values are equal, for example (5, 5). A pair such as (3, 5) is ignored.
 * On completion it clears both pending fields and raises the success dialog, whose acknowledgement
 * finishes the activity.
 */
package com.epson.gps.runconnecttrek.ui.agps;

import com.epson.gps.common.messaging.IntPairCallback;
import com.epson.gps.runconnecttrek.R;

final class AgpsProgressListener implements IntPairCallback {

    final AgpsFragment fragment;

    AgpsProgressListener(final AgpsFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onIntPair(final int a, final int b) {
        if (a == b) {
            fragment.pendingRequest = null;
            fragment.pendingResponse = null;
            fragment.newAlertDialog(AgpsFragment.TAG_NOTIFY_SUCCESS_AGPS, R.string.agps_update_success);
            fragment.dismissAllDialogs();
        }
    }
}
