/*
 * Finishes a successful transfer. It detaches all GattManager callbacks, zeroes the shared
 * counters, and reports the full size from BlobConstants to sender with the done flag set to true.
 */
package com.epson.gps.wellnesscommunication.response;

import com.epson.gps.wellnesscommunication.WCActionCallback;
import com.epson.gps.wellnesscommunication.ble.GattManager;
import com.epson.gps.wellnesscommunication.command.request.record.blob.BlobConstants;

final class TransferCompleteListener implements WCActionCallback {
    final BlockTransfer owner;

    TransferCompleteListener(BlockTransfer owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        GattManager.clearErrorCallback();
        GattManager.setDataCallback(null);
        GattManager.setErrorCallback(null);
        GattManager.setWriteCallback(null);
        BlockTransfer.blockIndex = 0;
        BlockTransfer.windowIndex = 0;
        BlockTransfer.expectedSeq = 0;
        // Final progress is the full size, unlike the capped values reported by sendNextBlock.
        owner.sender.onProgress((int) BlobConstants.getDataclassId(), (int)BlobConstants.getIndex(),
                (int) BlobConstants.getSize(), true);
    }

}
