/*
 * Keeps only oldBufferBytes, as arg1, and moveBuffer, as 1 or 0 in arg2, of a WRITE_PROGRESS
 * message. WorkerHandler uses only arg2, in onModeChanged.
 */
package com.epson.gps.common.messaging;

import com.epson.gps.wellnesscommunication.FourArgListener;

/**
 * Hands the progress of a block write to MessageClient's worker thread.
 */
final class ValueHandler implements FourArgListener {
    private final MessageClient owner;

    ValueHandler(MessageClient owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int cur, int remain, int oldBufferBytes, boolean moveBuffer) {
        owner.messageHandler.obtainMessage(WorkerHandler.WRITE_PROGRESS, oldBufferBytes, moveBuffer ? 1 : 0, null).sendToTarget();
    }
}
