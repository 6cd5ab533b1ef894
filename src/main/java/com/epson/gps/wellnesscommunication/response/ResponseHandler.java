/*
 * Handles the device's replies once all blocks are sent. A status byte of 0 or 0xAA at offset 7
 * accepts the packet, and its sequence number is then checked against the shared expectedSeq. Any
 * other status ends the transfer with a mapped ErrorCode.
 */
package com.epson.gps.wellnesscommunication.response;

import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.ble.GattManager;
import com.epson.gps.wellnesscommunication.command.DataCallback;

final class ResponseHandler implements DataCallback {
    final BlockTransfer owner;

    ResponseHandler(BlockTransfer owner) {
        this.owner = owner;
    }

    @Override
    public void onPacket(final byte[] data) {
        if (data[7] == 0 || data[7] == (byte)0xaa) {
            // bits 1-5 of the first byte carry the sequence number, bit 6 marks the last block
            final int receivedSeq = (data[0] & 0x3e) >> 1;
            if (BlockTransfer.expectedSeq == receivedSeq) {
                BlockTransfer.expectedSeq++;

                final boolean isLast = ((data[0] & 0x40) == 64) ? true : false;
                if (isLast) {
                    // This is set before sendAbort, so the completion handler is already in place
                    // when the abort is written.
                    GattManager.setWriteCallback(owner.completeHandler);
                    GattManager.sendAbort();
                }
            } else {
                // An out-of-order sequence is answered with the expected number as a single byte,
                // and expectedSeq is not advanced.
                GattManager.sendByte((byte) (BlockTransfer.expectedSeq));
            }
        } else {
            ErrorCode errorcode;
            // (byte) 240 is 0xF0, or -16 as a signed byte. With it, offset 7 maps to a COMMAND_ERR
            // code; without it, offset 7 maps to a DCLS_ERR code.
            if (data[2] == (byte) 240) {
                new StringBuilder("    ---- Write NG getData[2] = ").append(data[2]);
                new StringBuilder("    ---- + NG getData[7] = ").append(data[7]);
                GattManager.sendAbort();
                errorcode = (data[7] == 3) ? ErrorCode.COMMAND_ERR_SEQUENCE_ERROR : (data[7] == 4) ?
                        ErrorCode.COMMAND_ERR_INVALID_PARAMETER : ErrorCode.COMMAND_ERR_UNKNOWN_RESPONSE;
            } else {
                new StringBuilder("    ---- Write NG getData[7] = ").append(data[7]);
                errorcode = (data[7] == 1) ? ErrorCode.DCLS_ERR_INVALID_DCLSID : (data[7] == 2) ? ErrorCode.DCLS_ERR_INVALID_ELEMENTID :
                        (data[7] == 3) ? ErrorCode.DCLS_ERR_INVALID_INDEX : (data[7] == 4) ? ErrorCode.DCLS_ERR_INVALID_FILTER :
                                (data[7] == 5) ? ErrorCode.DCLS_ERR_INVALID_OPERATION : (data[7] == 6) ? ErrorCode.DCLS_ERR_INVALID_OFFSET :
                                        (data[7] == 7) ? ErrorCode.DCLS_ERR_INVALID_SIZE : (data[7] == 8) ? ErrorCode.DCLS_ERR_INVALID_PARAMETER :
                                                (data[7] == 9) ? ErrorCode.DCLS_ERR_INVALID_ACCESS : (data[7] == 32) ? ErrorCode.DCLS_ERR_INVALID_FIRMWARE : ErrorCode.DCLS_ERR_UNKNOWN_RESPONSE;
                GattManager.sendAbort();
            }
            // Every handler is detached and the counters are zeroed, so a following transfer
            // starts from block 0; the error is reported through completionListener, not
            // errorListener.
            GattManager.clearErrorCallback();
            GattManager.setDataCallback(null);
            GattManager.setErrorCallback(null);
            GattManager.setWriteCallback(null);
            BlockTransfer.blockIndex = 0;
            BlockTransfer.windowIndex = 0;
            BlockTransfer.expectedSeq = 0;
            owner.completionListener.onError(errorcode);
        }
    }
}
