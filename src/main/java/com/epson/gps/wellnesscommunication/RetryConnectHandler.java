package com.epson.gps.wellnesscommunication;

import com.epson.gps.wellnesscommunication.gatt.GattController;

final class RetryConnectHandler implements WCActionCallback {
    final WCConnectionManager owner;

    private RetryConnectHandler(WCConnectionManager manager){
        owner=manager;
    }

    RetryConnectHandler(WCConnectionManager manager, byte ignored) {
        this(manager);
    }

    @Override
    public final void onAction() {
        // Stop the timeout and polling first so neither acts on the old link during the reconnect.
        owner.timeoutTimer.cancel();
        owner.pollTimer.cancel();
        owner.pollingActive = false;
        WCCommunicator communicator = owner.serviceHolder;
        // Set the write callbacks before execute so this connection's results reach them.
        communicator.resultCallback = owner.writeCallback;
        communicator.resultErrorCallback = owner.writeErrorCallback;
        GattController controller = communicator.gattController;
        controller.connection.execute(communicator.internalCallback, communicator.internalErrorCallback);
        // If nothing answers within 10000 ms, ConnectRetryTask tears down and retries.
        owner.timeoutTimer.schedule(new ConnectRetryTask(owner), 10000L);
    }
}
