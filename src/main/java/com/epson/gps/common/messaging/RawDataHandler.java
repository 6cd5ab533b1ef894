/*
 * Keeps only the id and the success flag (arg2 is 1 or 0) in a READ_PROGRESS message; cur and
 * remain are dropped. WorkerHandler passes the two values on to onFlag.
 */
package com.epson.gps.common.messaging;

import com.epson.gps.wellnesscommunication.ProgressListener;

/**
 * Hands the progress of a range read to MessageClient's worker thread.
 */
final class RawDataHandler implements ProgressListener {
    private final MessageClient owner;

    RawDataHandler(MessageClient owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int cur, int remain, int id, boolean success) {
        owner.messageHandler.obtainMessage(WorkerHandler.READ_PROGRESS, id, success ? 1 : 0, null).sendToTarget();
    }
}
