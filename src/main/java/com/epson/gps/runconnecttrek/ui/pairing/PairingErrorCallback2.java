package com.epson.gps.runconnecttrek.ui.pairing;

import com.epson.gps.common.messaging.CompletionCallback;
import com.epson.gps.common.util.PrefsUtils;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.data.ChunkStore;
import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.ble.BleManager;

final class PairingErrorCallback2 implements CompletionCallback
{
    final PairingFragment2 owner;

    private PairingErrorCallback2(final PairingFragment2 owner) {
        this.owner = owner;
    }

    PairingErrorCallback2(final PairingFragment2 owner, final byte b) {
        this(owner);
    }

    @Override
    public final void onDone() {
        // Unpairs the stored device address and clears the saved pairing data
        final String storedString = PrefsUtils.getStoredString(2131558822);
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
                AppState.clearAll();
                ChunkStore.deleteFile();
                PrefsUtils.removeAll(new int[] { 2131558822, 2131558826, 2131558824, 2131558823 });
                this.owner.updateView();
                break;
            }
            case BLUETOOTH_POWERED_OFF: {
                PairingFragment2.newDefaultAlertDialog(this.owner);
                break;
            }
        }
    }
}
