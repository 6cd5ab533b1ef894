package com.epson.gps.wellnesscommunication.command;

import com.epson.gps.wellnesscommunication.WCActionCallback;

final class TimeoutRestarter implements WCActionCallback {

    private final Session session;

    TimeoutRestarter(Session session) {
        this.session = session;
    }

    @Override
    public final void onAction() {
        if (session.timeoutTimer != null) {
            session.timeoutTimer.cancel();
            session.timeoutTimer.purge();
            session.timeoutTimer = null;
        }

        // Command send
        session.sendCommand(session.pendingCommand, session.pendingTimeout);

        // Retry timeout timer
        session.timeoutTimer = new java.util.Timer();
        session.timeoutTimer.schedule(new RetryTask(session), 10000);
    }
}
