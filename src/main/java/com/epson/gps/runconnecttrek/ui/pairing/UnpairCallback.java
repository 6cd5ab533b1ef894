/*
 * When a preceding step completes, this callback ends the bond with the stored watch address. It
 * then uses the resulting ErrorCode to decide whether to wipe all local pairing state and rebuild
 * the owner's screen.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

import com.epson.gps.common.messaging.CompletionCallback;
import com.epson.gps.common.util.PrefsUtils;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.data.ChunkStore;
import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.ble.BleManager;

/**
 * Holds the PairingManagementFragment whose view is refreshed and whose alert is built once
 * unpairing has run.
 */
final class UnpairCallback implements CompletionCallback
{
    final PairingManagementFragment owner;

    UnpairCallback(final PairingManagementFragment owner) {
        this.owner = owner;
    }


    @Override
    public final void onDone() {
        // Unpairs the stored device address and clears the saved pairing data
        final String storedString = PrefsUtils.getStoredString(R.string.key_paired_device_address);
        ErrorCode errorCode;
        // Without a stored address the result is INVALID_PARAMETER, which still reaches the
        // default branch, so the data is cleared.
        if (storedString != null) {
            errorCode = BleManager.removeBond(storedString);
        }
        else {
            errorCode = ErrorCode.INVALID_PARAMETER;
        }
        // Only BLUETOOTH_POWERED_OFF keeps the pairing data. Every other result, including a
        // failed unbond, clears it and rebuilds the view.
        switch (errorCode) {
            default: {
                // The in-memory state, the chunk file and the pairing keys are all cleared before
                // updateView, so the screen is rebuilt from what is left.
                AppState.clearAll();
                ChunkStore.deleteFile();
                // Removing the address key means a later onDone finds no stored address and goes
                // straight to the INVALID_PARAMETER path.
                PrefsUtils.removeAll(new int[] { R.string.key_paired_device_address, R.string.key_paired_gw_accessory_device, R.string.key_paired_gw_main_device, R.string.key_paired_sensor_device });
                this.owner.updateView();
                break;
            }
            case BLUETOOTH_POWERED_OFF: {
                // Nothing is cleared on this path, so the stored address is still there for
                // another attempt once Bluetooth is on.
                PairingManagementFragment.newDefaultAlertDialog(this.owner);
                break;
            }
        }
    }
}
