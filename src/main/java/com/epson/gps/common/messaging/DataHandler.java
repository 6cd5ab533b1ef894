/*
 * Posts a SIZE message to the owner's messageHandler with only the third int as arg1. The first
 * two values are dropped before they reach the worker thread.
 */
package com.epson.gps.common.messaging;

import com.epson.gps.wellnesscommunication.ThreeIntCallback;

/**
 * Hands a record size to MessageClient's worker thread.
 */
final class DataHandler implements ThreeIntCallback {
    private final MessageClient owner;

    DataHandler(MessageClient owner) {
        this.owner = owner;
    }

    @Override
    public void onThreeInts(int first, int second, int third) {
        owner.messageHandler.obtainMessage(WorkerHandler.SIZE, third, 0, null).sendToTarget();
    }
}
