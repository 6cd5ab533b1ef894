/*
 * Handles errors reported after the last block, while replies are awaited. It detaches every
 * GattManager callback, zeroes blockIndex and expectedSeq, and passes the code to errorListener.
 */
package com.epson.gps.wellnesscommunication.response;

import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.ErrorListener;
import com.epson.gps.wellnesscommunication.ble.GattManager;

final class TransferTimeoutListener implements ErrorListener {
    final BlockTransfer owner;

    TransferTimeoutListener(BlockTransfer owner) {
        this.owner = owner;
    }

    @Override
    public void onError(ErrorCode errorcode) {
        GattManager.clearErrorCallback();
        GattManager.setDataCallback(null);
        GattManager.setErrorCallback(null);
        GattManager.setWriteCallback(null);
        // windowIndex is left as it is until reset, the constructor or another handler zeroes it.
        BlockTransfer.blockIndex = 0;
        BlockTransfer.expectedSeq = 0;
        owner.errorListener.onError(errorcode);
    }
}
