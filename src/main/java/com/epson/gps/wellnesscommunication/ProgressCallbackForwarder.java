/*
 * Adapts FourArgListener calls to the owner's fourArgListener field, passing all four arguments in
 * order; the parameter names differ from the interface's, but the positions are kept.
 */
package com.epson.gps.wellnesscommunication;

final class ProgressCallbackForwarder implements FourArgListener {
    final WCConnectionManager owner;

    ProgressCallbackForwarder(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onProgress(int cur, int remain, int id, boolean success) {
        owner.fourArgListener.onProgress(cur, remain, id, success);
    }
}
