/*
 * Posted from onPreExecute; under the task's lock it calls onStart unless the listener is cleared
 * or the task is cancelled, and it keeps the listener.
 */
package com.epson.gps.common.web.neorun;

final class StartNotifier implements Runnable {
    final DownloadTask task;

    StartNotifier(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (task) {
            if (task.listener != null && !task.isCancelled()) {
                task.listener.onStart();
            }
        }
    }
}
