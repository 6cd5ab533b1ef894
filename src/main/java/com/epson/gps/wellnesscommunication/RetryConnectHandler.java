/*
 * Starts a new connection attempt: stops the watchdog and polling, points the client's write and
 * error callbacks at the manager's connected and connect-failed handlers, starts the session, and
 * arms a ten-second ConnectRetryTask.
 */
package com.epson.gps.wellnesscommunication;

import com.epson.gps.wellnesscommunication.protocol.CommandSender;

final class RetryConnectHandler implements WCActionCallback {
    final WCConnectionManager owner;

    RetryConnectHandler(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onAction() {
        owner.timeoutTimer.cancel();
        owner.pollTimer.cancel();
        owner.pollingActive = false;
        WellnessClient communicator = owner.serviceHolder;
        communicator.writeCallback = owner.connectedHandler;
        communicator.errorCallback = owner.connectFailedHandler;
        CommandSender controller = communicator.gattManager;
        // Set the write callbacks before start so this connection's results reach them.
        controller.session.start(communicator.writeForwarder, communicator.writeErrorForwarder);
        // ConnectedHandler and ConnectFailedHandler both cancel timeoutTimer, so this task runs
        // only if neither reports within ten seconds.
        owner.timeoutTimer.schedule(new ConnectRetryTask(owner), 10000L);
    }
}
