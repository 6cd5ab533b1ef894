/*
 * Passes errors from the length write or the block writes to the owner's errorListener, after
 * rewinding blockIndex to 0.
 */
package com.epson.gps.wellnesscommunication.response;

import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.ErrorListener;

final class TransferErrorListener implements ErrorListener {
    final BlockTransfer owner;

    TransferErrorListener(BlockTransfer owner) {
        this.owner = owner;
    }

    @Override
    public void onError(ErrorCode errorcode) {
        // windowIndex and expectedSeq are left unchanged.
        BlockTransfer.blockIndex = 0;
        owner.errorListener.onError(errorcode);
    }
}
