/*
 * Delivers a failed response: under the task's lock it passes result.failure to the listener's
 * onError once, then clears the listener.
 */
package com.epson.gps.common.web.neorun;

final class ResultNotifier implements Runnable {
    final DownloadTask task;
    final WebResponse result;

    ResultNotifier(DownloadTask task, WebResponse result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        synchronized (task) {
            if (task.listener != null) {
                task.listener.onError(result.failure);
                task.listener = null;
            }
        }
    }
}
