/*
 * Handling happens on the given looper, so a delayed message releases the block key held in its
 * what only when it is delivered there.
 */
package com.epson.gps.common.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives BlockUIStatus's delayed messages and unblocks the key that each one carries as what.
 */
final class UnblockHandler extends Handler {
    private final BlockUIStatus owner;

    UnblockHandler(Looper looper, BlockUIStatus owner) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.unblock(msg.what);
    }
}
