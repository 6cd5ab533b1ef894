/*
 * Timer task that fires on the Timer thread and only posts a BodyTimeoutRunnable to the session's
 * bodyHandler, where the timeout is actually handled.
 */
package com.epson.gps.wellnesscommunication.command;

public final class BodyTimeoutTask extends java.util.TimerTask {

    final Session session;

    public BodyTimeoutTask(Session session) {
        this.session = session;
    }

    @Override
    public final void run() {
        session.bodyHandler.post(new BodyTimeoutRunnable(this));
    }
}
