/*
 * Hands a WebResponse to its DownloadTask's listener while holding the task's lock, and only if a
 * listener is still set; afterwards it calls clearListener on the task.
 */
package com.epson.gps.common.web.neorun;

final class ResultDelivery implements Runnable {
    final WebResponse result;

    final DownloadTask owner;

    ResultDelivery(DownloadTask owner, WebResponse result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        synchronized (owner) {
            if (owner.listener != null) {
                owner.listener.onResult(result);
                owner.clearListener();
            }
        }
    }
}
