package com.epson.gps.wellnesscommunication;

final class SwitchableProgressForwarder implements ProgressListener {
    final WCConnectionManager owner;

    private SwitchableProgressForwarder(WCConnectionManager manager){
        owner=manager;
    }

    SwitchableProgressForwarder(WCConnectionManager manager, byte ignored) {
        this(manager);
    }

    @Override
    public final void onProgress(int cur, int remain, int id, boolean success) {
        // When switchFlag[0] is 1 this update is not forwarded. Later progress and errors are
        // rerouted to statusCallback and failCallback instead.
        if (owner.switchFlag[0] == 1) {
            owner.progressListener = owner.statusCallback;
            owner.errorReporter = owner.failCallback;
        } else {
            owner.progressListener.onProgress(cur, remain, id, success);
        }
    }
}
