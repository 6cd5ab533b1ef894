/*
 * Wraps a daemon Timer that is made on first use and dropped on cancel, so scheduling after a
 * cancel works; both schedule overloads and reset go through the two synchronized methods.
 */
package com.epson.gps.wellnesscommunication.timer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A Timer that can be armed again after a cancel: a cancelled Timer takes no more tasks, so each
 * arm after a cancel makes a new one.
 */
public final class DelayedRunner {
    private Timer timer;

    public synchronized void postDelayed(TimerTask task, long delay) {
        if (timer == null) {
            // A daemon timer thread, so a pending task does not keep the process alive.
            timer = new Timer(true);
        }
        timer.schedule(task, delay);
    }

    public void schedule(TimerTask task, long delay) {
        postDelayed(task, delay);
    }

    public void schedule(TimerTask task) {
        postDelayed(task, 0);
    }

    public synchronized void cancel() {
        if (timer != null) {
            // Tasks not yet run are dropped; nulling the field makes the next postDelayed build a
            // fresh Timer.
            timer.cancel();
            timer = null;
        }
    }

    public void reset() {
        cancel();
    }
}
