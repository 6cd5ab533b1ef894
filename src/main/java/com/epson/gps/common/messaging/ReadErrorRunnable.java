/*
 * Signals the end of an erase sequence through onComplete. It copies its callback and segment
 * arrays from session state when built.
 */
package com.epson.gps.common.messaging;

final class ReadErrorRunnable implements Runnable {
    private final ActionCallback errorListener;
    private final int[] rangeStarts;
    private final int[] rangeLengths;
    final DeviceTransferSession owner;

    ReadErrorRunnable(DeviceTransferSession owner) {
        this.owner = owner;
        this.errorListener = owner.state.actionCallback;
        this.rangeStarts = owner.state.ids;
        this.rangeLengths = owner.state.values;
    }

    public final void run() {
        this.errorListener.onComplete();
    }
}
