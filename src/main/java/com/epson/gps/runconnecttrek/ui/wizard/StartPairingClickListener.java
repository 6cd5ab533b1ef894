/*
 * Starts ActivityPairing from the hosting activity, passing a display code extra.
 */
package com.epson.gps.runconnecttrek.ui.wizard;

import android.content.Intent;
import android.view.View;

import com.epson.gps.common.app.widget.ViewClickListener;
import com.epson.gps.runconnecttrek.ui.pairing.ActivityPairing;

final class StartPairingClickListener extends ViewClickListener {

    public StartPairingClickListener(final PairingStartFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public final void handleClick(final View view) {
        final PairingStartFragment fragment = this.fragment;

        final Intent intent = new Intent(fragment.getActivity(), ActivityPairing.class);
        intent.putExtra("Common:DISPLAY_CODE", "0503");
        // The activity is started from the hosting activity, not the fragment, with request code
        // 1. The result therefore goes to the activity's onActivityResult, where
        // ActivityInitialGuide handles code 1.
        fragment.getActivity().startActivityForResult(intent, 1);
    }

    final PairingStartFragment fragment;

}
