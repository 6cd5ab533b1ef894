/*
 * Turns a reply packet into the session's ResponsePacket and sets stateCode to 10 to mark the
 * reply as received.
 */
package com.epson.gps.wellnesscommunication.command;

import com.epson.gps.wellnesscommunication.data.ResponsePacket;

import java.util.Arrays;

final class PacketHandler implements DataCallback {

    final Session owner;

    PacketHandler(Session session){
        owner = session;
    }

    @Override
    public final void onPacket(byte[] data) {
        synchronized (this){
            // The payload starts at byte 7, after two and then five more bytes are dropped. A
            // 10-byte packet leaves 3 bytes; under 7 bytes, copyOfRange throws.
            byte[] commandC2H = java.util.Arrays.copyOfRange(data, 2, data.length);

            byte[] commandPayload = java.util.Arrays.copyOfRange(commandC2H, 5, commandC2H.length);

            owner.response = new ResponsePacket(commandPayload);
            owner.stateCode = 10;
        }

    }

}
