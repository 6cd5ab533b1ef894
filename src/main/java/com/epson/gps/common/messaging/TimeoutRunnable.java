package com.epson.gps.common.messaging;

/**
 * Copies completionCallback at construction, because onSessionReset calls finalizeState right
 * after posting.
 */
final class TimeoutRunnable implements Runnable {
    private final CompletionCallback timeoutListener;
    final DeviceTransferSession owner;

    TimeoutRunnable(DeviceTransferSession owner) {
        this.owner = owner;
        this.timeoutListener = owner.state.completionCallback;
    }

    public final void run() {
        this.timeoutListener.onDone();
    }
}
