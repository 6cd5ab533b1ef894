/*
 * Posts the pair as arg1 and arg2 of an ERASED message. WorkerHandler ignores both values and only
 * calls owner.onErased.
 */
package com.epson.gps.common.messaging;

import com.epson.gps.wellnesscommunication.PairListener;

/**
 * Hands a record erased to MessageClient's worker thread.
 */
final class SettingHandler implements PairListener {
    private final MessageClient owner;

    SettingHandler(MessageClient owner) {
        this.owner = owner;
    }

    @Override
    public void onPair(int id, int max) {
        owner.messageHandler.obtainMessage(WorkerHandler.ERASED, id, max, null).sendToTarget();
    }
}
