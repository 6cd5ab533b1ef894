/*
 * Packs the id into arg1 and the int array into obj of a FILTERED message. WorkerHandler unpacks
 * both for owner.onIntArray, and the array is passed on as given.
 */
package com.epson.gps.common.messaging;

import com.epson.gps.wellnesscommunication.IntArrayListener;

/**
 * Hands a filtered list to MessageClient's worker thread.
 */
final class ProgressHandler implements IntArrayListener {
    private final MessageClient owner;

    ProgressHandler(MessageClient owner) {
        this.owner = owner;
    }

    @Override
    public void onIntArray(int id, int[] info) {
        owner.messageHandler.obtainMessage(WorkerHandler.FILTERED, id, 0, info).sendToTarget();
    }
}
