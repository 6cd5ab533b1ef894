/*
 * Handles clicks on the pairing management screen's pair and unpair buttons, routed through
 * ViewClickListener.handleClick. The pair button clears stored app state and the chunk file, then
 * tells the owning fragment's parent fragment and its activity that pairing is done. The unpair
 * button posts a message to the data manager's handler and registers an UnpairCallback on the
 * current thread's looper. Any other view id falls through the switch and does nothing.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.epson.gps.common.app.widget.ViewClickListener;
import com.epson.gps.runconnecttrek.ApplicationMain;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.data.ChunkStore;

final class ButtonClickListener extends ViewClickListener {
    final PairingManagementFragment owner;

    public ButtonClickListener(final PairingManagementFragment owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public final void handleClick(final View view) {
        switch (view.getId()) {
            case R.id.pair_button: {
                AppState.clearAll();
                ChunkStore.deleteFile();
                final Fragment parentFragment = this.owner.getParentFragment();
                if (parentFragment != null && parentFragment instanceof PairingDoneListener) {
                    ((PairingDoneListener)parentFragment).onPairingDone();
                }
                final FragmentActivity activity = this.owner.getActivity();
                // This is checked separately from the parent fragment, so if both implement
                // PairingDoneListener, onPairingDone runs twice, parent first.
                if (activity instanceof PairingDoneListener) {
                    ((PairingDoneListener)activity).onPairingDone();
                }
                break;
            }
            case R.id.unpair_button: {
                ApplicationMain.getInstance().dataManager.messageHandler.obtainMessage(139266).sendToTarget();
                this.owner.appServices.registerCallback(new UnpairCallback(this.owner), Looper.myLooper());
                break;
            }
        }
    }
}
