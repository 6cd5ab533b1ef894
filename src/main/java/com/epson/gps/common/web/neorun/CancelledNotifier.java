/*
 * Posted by deliverResult for a response with success set and no failure; under the task's lock it
 * calls onFinish once and clears the listener.
 */
package com.epson.gps.common.web.neorun;

final class CancelledNotifier implements Runnable {
    final DownloadTask task;

    CancelledNotifier(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (task) {
            if (task.listener != null) {
                task.listener.onFinish();
                task.listener = null;
            }
        }
    }
}
