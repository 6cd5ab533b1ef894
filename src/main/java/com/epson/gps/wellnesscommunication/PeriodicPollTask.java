package com.epson.gps.wellnesscommunication;

import java.util.TimerTask;

/**
 * Sends a poll request and schedules the next one while polling is active.
 */
public final class PeriodicPollTask extends TimerTask {
    final WCConnectionManager owner;

    public PeriodicPollTask(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void run() {
        // Each run schedules its own successor, so clearing pollingActive ends the chain after the
        // current run.
        if (owner.pollingActive) {
            owner.serviceHolder.poll(owner.pollParam1, owner.pollParam2);
            owner.pollTimer.schedule(new PeriodicPollTask(owner));
        }
    }


}
