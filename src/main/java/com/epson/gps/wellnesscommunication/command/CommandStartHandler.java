/*
 * Restarts an interrupted transfer. For command modes 3 and 7 it builds and sends a byte-range
 * read request from the static parameters that Session.configure loaded, with replies going to the
 * session's packetReceiver and link errors to its connectionErrorHandler. For mode 5 it resends
 * command 5 through the session's RequestSender. Both paths first cancel the session's command and
 * timeout timers so that a timer armed for the earlier attempt cannot fire during the new one. Any
 * other mode does nothing.
 */
package com.epson.gps.wellnesscommunication.command;

import com.epson.gps.wellnesscommunication.ErrorListener;
import com.epson.gps.wellnesscommunication.WCActionCallback;
import com.epson.gps.wellnesscommunication.ble.BleManager;
import com.epson.gps.wellnesscommunication.ble.GattManager;

final class CommandStartHandler implements WCActionCallback {

    final Session owner;

    CommandStartHandler(Session session){
        owner = session;
    }

    @Override
    public final void onAction() {
        if(Session.commandMode == 3 || Session.commandMode == 7){
            if(owner.commandTimer != null){
                owner.commandTimer.cancel();
                owner.commandTimer.purge();
                owner.commandTimer = null;
            }
            if(owner.timeoutTimer != null){
                owner.timeoutTimer.cancel();
                owner.timeoutTimer.purge();
                owner.timeoutTimer = null;
            }
            // The read starts again from its first packet, so the packet sequence and error
            // counters go back to zero and the retry budget is refilled.
            Session.sequence = 0;
            Session.errorCount = 0;
            Session.retryCount = 0;

            int dataclassId = Session.dataClassId;
            int target = Session.index;
            long offset = Session.byteIndex;
            long count = Session.byteCount;
            DataCallback callback = owner.packetReceiver;
            ErrorListener errorListener = owner.connectionErrorHandler;

            // Byte-range read request: data class, index, byte offset and byte count
            byte[] magic2 = new byte[]{0x28, 0x00};
            byte[] header = new byte[20];
            byte[] tail = new byte[20];
            // Bytes not set below keep the 0xaa filler; in tail only the first four bytes are
            // overwritten.
            java.util.Arrays.fill(header, (byte) 0xaa);
            java.util.Arrays.fill(tail, (byte) 0xaa);
            header[0] = (byte) 0x80;
            header[1] = (byte) 0x12;
            header[2] = (byte) 0x20;
            header[3] = (byte) 0x0f;
            header[4] = 0x00;
            header[5] = 0x00;
            header[6] = 0x00;

            // Multi-byte fields are little-endian: data class in bytes 7–8, index in 10–13 and
            // offset in 14–17. For example, offset 0x12345 gives bytes 0x45, 0x23, 0x01, 0x00.
            header[7] = (byte) (dataclassId & 0xff);
            header[8] = (byte) (((dataclassId) & 0xff00) >> 8);
            header[9] = (byte) 0x10;
            header[10] = (byte) (((target) & 0xffL) >> 0);
            header[11] = (byte) (((target) & 0xff00L) >> 8);
            header[12] = (byte) (((target) & 0xff0000L) >> 16);
            header[13] = (byte) ((((long) (target)) & 0xff000000L) >> 24);
            header[14] = (byte) (((offset) & 0xffL) >> 0);
            header[15] = (byte) (((offset) & 0xff00L) >> 8);
            header[16] = (byte) (((offset) & 0xff0000L) >> 16);
            header[17] = (byte) ((offset & 0xff000000L) >> 24);

            // The 32-bit count is split: its low two bytes end the header and its high two bytes
            // open tail. Count 0x10000 gives header 0x00, 0x00 and tail 0x01, 0x00.
            header[18] = (byte) ((count) & 0xffL);
            header[19] = (byte) (((count) & 0xff00L) >> 8);

            tail[0] = 0x42;
            tail[1] = 0x02;
            tail[2] = (byte) (((count) & 0xff0000L) >> 16);
            tail[3] = (byte) ((count & 0xff000000L) >> 24);

            GattManager.setState((byte) 32);
            BleManager.authenticateWithKey(magic2, header, tail, callback, errorListener);
        }
        if(Session.commandMode == 5){
            if(owner.commandTimer != null){
                owner.commandTimer.cancel();
                owner.commandTimer.purge();
                owner.commandTimer = null;
            }
            if(owner.timeoutTimer != null){
                owner.timeoutTimer.cancel();
                owner.timeoutTimer.purge();
                owner.timeoutTimer = null;
            }
            // Mode 5 resets only the retry count; its sequence and error counters are left as they
            // are.
            Session.retryCount = 0;
            owner.requestSender.sendCommand(5);
        }
    }

}
