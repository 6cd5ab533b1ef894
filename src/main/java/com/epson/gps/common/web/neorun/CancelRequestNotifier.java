/*
 * Posted by cancelDownload before the task is cancelled; under the task's lock it calls the
 * listener's onFinish once and then clears the listener.
 */
package com.epson.gps.common.web.neorun;

final class CancelRequestNotifier implements Runnable {
    final DownloadTask task;

    CancelRequestNotifier(DownloadTask task) {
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
