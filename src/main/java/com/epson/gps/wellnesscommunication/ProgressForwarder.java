/*
 * Relays ProgressListener calls to the owner's progressCallback, keeping argument order and
 * reading the field at call time.
 */
package com.epson.gps.wellnesscommunication;

final class ProgressForwarder implements ProgressListener {
    final WCConnectionManager owner;

    ProgressForwarder(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onProgress(int progress, int total, int id, boolean completed) {
        owner.progressCallback.onProgress(progress, total, id, completed);
    }
}
