/*
 * Timer task that forwards the ten-second timeout to the session's timeoutHandler as a
 * RetryRunnable, so recovery runs on that handler and not on the Timer thread.
 */
package com.epson.gps.wellnesscommunication.command;

public final class RetryTask extends java.util.TimerTask {

    final Session session;

    public RetryTask(Session session) {
        this.session = session;
    }

    @Override
    public final void run() {
        session.timeoutHandler.post(new RetryRunnable(this));
    }
}
