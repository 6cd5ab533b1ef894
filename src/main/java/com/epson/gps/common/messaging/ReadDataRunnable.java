/*
 * Hands a finished multi-segment read to the client's onIntArrays with each segment's count and
 * the values gathered by onSizeRead. It copies everything from session state when built.
 */
package com.epson.gps.common.messaging;

final class ReadDataRunnable
        implements Runnable {
    final DeviceTransferSession owner;
    private final IntArraysCallback readListener;
    private final int[] rangeStarts;
    private final int[] rangeLengths;
    private final int[] readBuffers;

    ReadDataRunnable(DeviceTransferSession owner) {
        this.owner = owner;
        this.readListener = owner.state.intArrayCallback;
        this.rangeStarts = owner.state.ids;
        this.rangeLengths = owner.state.values;
        this.readBuffers = owner.state.sizes;
    }

    public final void run() {
        this.readListener.onIntArrays(this.rangeLengths, this.readBuffers);
    }
}
