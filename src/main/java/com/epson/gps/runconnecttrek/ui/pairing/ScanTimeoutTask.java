/*
 * A timer task that, when its delay fires, runs a new RefreshTask for the same PairingFragment
 * directly on the Timer's own thread.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

import java.util.TimerTask;

/**
 * Ends a scan that has run its time (RefreshTask stops it if it is still searching).
 */
final class ScanTimeoutTask extends TimerTask {
    private final PairingFragment owner;

    ScanTimeoutTask(final PairingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new RefreshTask(this.owner).run();
    }
}
