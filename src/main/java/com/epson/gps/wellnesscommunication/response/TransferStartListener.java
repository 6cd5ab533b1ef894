/*
 * Runs when the 2-byte length write completes: it links the block writer back to the owner, then
 * sends block 0.
 */
package com.epson.gps.wellnesscommunication.response;

import com.epson.gps.wellnesscommunication.WCActionCallback;

final class TransferStartListener implements WCActionCallback {
    final BlockTransfer owner;

    TransferStartListener(BlockTransfer owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.blockWriter.owner = owner;
        owner.sendBlock();
    }
}
