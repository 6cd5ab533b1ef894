/*
 * Fires on the Timer's thread but only posts TIMEOUT, so onTimeout runs on the worker thread
 * rather than on the timer's.
 */
package com.epson.gps.common.messaging;

import java.util.TimerTask;

/**
 * A request's timeout: runs MessageClient.onTimeout on the worker thread.
 */
final class TimeoutTask extends TimerTask {
    private final MessageClient owner;

    TimeoutTask(MessageClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.messageHandler.obtainMessage(WorkerHandler.TIMEOUT).sendToTarget();
    }
}
