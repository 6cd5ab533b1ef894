/*
 * Records an acknowledgement by setting the owning session's stateCode to 11 and ignores the
 * packet bytes.
 */
package com.epson.gps.wellnesscommunication.command;

final class AckHandler implements DataCallback {

    final Session owner;

    AckHandler(Session session){
        owner = session;
    }

    @Override
    public final void onPacket(byte[] data) {
        synchronized (this){
            owner.stateCode = 11;
        } 
    }

}
