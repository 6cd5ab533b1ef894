/*
 * Starts an AGPS update when startButton is pressed, the only view it handles. It sets the ready
 * flag, blocks the fragment UI with block(1) and asks the fragment to enable Bluetooth.
 * AgpsFragment's onActivityResult and dismissAllDialogs later release the block and the flag.
 */
package com.epson.gps.runconnecttrek.ui.agps;

import android.view.View;

import com.epson.gps.common.app.widget.ViewClickListener;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.R;

final class AgpsStartClickListener extends ViewClickListener {

    final AgpsFragment fragment;
    /**
     * Constructor 注入.
     * @param f the fragment hosting the calling view
     */
    public AgpsStartClickListener(final AgpsFragment f) {
        super(f);
        this.fragment = f;
    }

    @Override
    public final void handleClick(final View v) {

        switch (v.getId()) {

        case R.id.startButton:
            AppState.setReady(true);
            fragment.blockUIStatus.block(1);

            fragment.requestBluetoothEnable();
            break;
        }
    }
}
