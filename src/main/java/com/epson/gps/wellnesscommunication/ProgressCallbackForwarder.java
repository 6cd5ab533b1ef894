package com.epson.gps.wellnesscommunication;

final class ProgressCallbackForwarder implements FourArgListener {
    final WCConnectionManager owner;

    private ProgressCallbackForwarder(WCConnectionManager manager){
        owner=manager;
    }

    ProgressCallbackForwarder(WCConnectionManager manager, byte ignored) {
        this(manager);
    }

    @Override
    public final void onProgress(int cur, int remain, int id, boolean success) {
        // Uses progressListener, so once SwitchableProgressForwarder reroutes it, these updates
        // reach statusCallback.
        owner.fourArgListener.onProgress(cur, remain, id, success);
    }
}
