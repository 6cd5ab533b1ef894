/*
 * Posted from onProgressUpdate with (content length, bytes read); under the task's lock it unboxes
 * both values only while a listener is set and the task is not cancelled.
 */
package com.epson.gps.common.web.neorun;

final class ProgressNotifier implements Runnable {
    final DownloadTask task;
    final Long[] progress;

    ProgressNotifier(DownloadTask task, Long... progress) {
        this.task = task;
        this.progress = progress;
    }

    @Override
    public void run() {
        synchronized (task) {
            if (task.listener != null && !task.isCancelled()) {
                //進捗値を取り出すのみで、リスナーへの通知は行わない
                progress[0].longValue();
                progress[1].longValue();
            }
        }
    }
}
