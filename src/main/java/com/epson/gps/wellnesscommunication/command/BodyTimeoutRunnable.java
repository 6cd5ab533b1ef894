/*
 * Handles a body-receive timeout on the handler thread. It first stops the timer that fired, then
 * does nothing more once bodyState is nonzero. Otherwise, if stateCode is 0 and no ACK has been
 * sent, it sends one ACK byte with the expected sequence number modulo 32 and re-arms a one-second
 * body timer. In every other case it disconnects and, unless a timeout timer already exists,
 * starts a ten-second RetryTask.
 */
package com.epson.gps.wellnesscommunication.command;

import com.epson.gps.wellnesscommunication.ble.BleManager;
import com.epson.gps.wellnesscommunication.ble.GattManager;

final class BodyTimeoutRunnable implements Runnable {

    private final BodyTimeoutTask bodyTask;

    BodyTimeoutRunnable(BodyTimeoutTask bodyTask) {
        this.bodyTask = bodyTask;
    }

    @Override
    public final void run() {
        // The lock is on this runnable, and each timeout posts a new instance, so separate timeout
        // runs do not lock against each other.
        synchronized (this) {
            // Cancelling and nulling the timer that fired makes sure it is not reused, and purge
            // drops its cancelled tasks.
            if (this.bodyTask.session.bodyTimer != null) {
                this.bodyTask.session.bodyTimer.cancel();
                this.bodyTask.session.bodyTimer.purge();
                this.bodyTask.session.bodyTimer = null;
            }

            if (Session.bodyState != 0) {
                return;
            }

            // Only one ACK is sent per silence: a second timeout in a row finds ackSent at 1 and
            // falls into the disconnect branch. For example, sequence 37 sends byte 5.
            if ((this.bodyTask.session.stateCode == 0) &&
                    (Session.ackSent == 0)) {
                // send ACK
                GattManager.sendByte((byte) ((Session.sequence % 32)));

                Session.ackSent = 1;

                // timeout maneger
                this.bodyTask.session.bodyTimer = new java.util.Timer();
                this.bodyTask.session.bodyTimer.schedule(new BodyTimeoutTask(this.bodyTask.session), 1000);

            } else {
                // timeout error
                BleManager.disconnect();

                // The null check keeps at most one pending RetryTask.
                if (this.bodyTask.session.timeoutTimer == null) {
                    // Disconnect timer
                    this.bodyTask.session.timeoutTimer = new java.util.Timer();
                    this.bodyTask.session.timeoutTimer.schedule(new RetryTask(this.bodyTask.session), 10000);
                }
            }
        }
    }
}
