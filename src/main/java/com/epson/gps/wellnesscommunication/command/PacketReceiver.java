/*
 * Parses each incoming packet of a multi-packet response and adds its data to static Session
 * fields. It then records in session.stateCode what StateDispatcher should deliver. A nonzero
 * status byte at index 7, before any packet has been accepted, becomes an error. Otherwise the
 * five-bit sequence number in byte 0 is compared with Session.sequence: a match is parsed
 * according to commandMode, and a mismatch sends one ACK of the expected number. The fits check
 * rejects lengths that would overrun the packet or the payload.
 */
package com.epson.gps.wellnesscommunication.command;

import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.ble.GattManager;

import java.util.Timer;

final class PacketReceiver implements DataCallback {

    private final Session session;

    PacketReceiver(Session session) {
        this.session = session;
    }

    /**
     * Returns true when copying length bytes from val at start into Session.payload at pos stays
     * inside both arrays. A length of 0 or less always passes, because nothing is copied. Example:
     * val length 20, start 2, length 18, payload length 100, pos 90 gives 20 <= 20 but 108 > 100,
     * so false.
     */
    private static boolean fits(byte[] val, int start, int length, int pos) {
        return length <= 0
                || (start + length <= val.length
                    && Session.payload != null
                    && pos >= 0
                    && pos + length <= Session.payload.length);
    }

    /**
     * Stores a size error and sets stateCode 20 so that StateDispatcher reports it. Callers return
     * at once, so sequence does not advance for the rejected packet.
     */
    private void rejectSize() {
        session.errorCode = ErrorCode.RECIVE_DATA_SIZE_ERROR;
        session.stateCode = 20;
    }

    /**
     * Called once per received packet.
     */
    @Override
    public final void onPacket(byte[] val) {

        // The lock is on this receiver, so packets passed to one instance are parsed one at a
        // time.
        synchronized (this) {

            // The status byte is only checked until started becomes 1 on the first matched packet;
            // after that this branch is never taken.
            if ((val[7] != 0) && (Session.started == 0)) {
                // When byte 2 is 0xF0, the error is reported straight to errorListener. Any other
                // value maps val[7] to a DCLS error code that is stored in errorCode and reported
                // later.
                if (val[2] == (byte) 0xF0) {
                    new StringBuilder("    ---- NG getData[2] = ").append(val[2]);
                    new StringBuilder("    ---- + NG getData[7] = ").append(val[7]);

                    // Regist AA Error Code
                    if (val[7] == 0x03) {
                        session.errorListener.onError(ErrorCode.COMMAND_ERR_SEQUENCE_ERROR);
                    } else if (val[7] == 0x04) {
                        session.errorListener.onError(ErrorCode.COMMAND_ERR_INVALID_PARAMETER);
                    } else {
                        session.errorListener.onError(ErrorCode.COMMAND_ERR_UNKNOWN_RESPONSE);
                    }

                } else {
                    new StringBuilder("==== getData[0] = ").append(val[0]);
                    new StringBuilder("==== getData[1] = ").append(val[1]);
                    new StringBuilder("==== getData[2] = ").append(val[2]);

                    new StringBuilder("==== getData[8] = ").append(val[8]);
                    new StringBuilder("==== getData[9] = ").append(val[9]);
                    new StringBuilder("==== getData[10]= ").append(val[10]);

                    new StringBuilder("    ---- NG getData[7] = ").append(val[7]);

                    // Regist AA Error Code
                    if (val[7] == 0x01) {
                        // DCLS Erorr Code "0x01"
                        session.errorCode = ErrorCode.DCLS_ERR_INVALID_DCLSID;
                    } else if (val[7] == 0x02) {
                        // DCLS Erorr Code "0x02"
                        session.errorCode = ErrorCode.DCLS_ERR_INVALID_ELEMENTID;
                    } else if (val[7] == 0x03) {
                        // DCLS Erorr Code "0x03"
                        session.errorCode = ErrorCode.DCLS_ERR_INVALID_INDEX;
                    } else if (val[7] == 0x04) {
                        // DCLS Erorr Code "0x04"
                        session.errorCode = ErrorCode.DCLS_ERR_INVALID_FILTER;
                    } else if (val[7] == 0x05) {
                        // DCLS Erorr Code "0x05"
                        session.errorCode = ErrorCode.DCLS_ERR_INVALID_OPERATION;
                    } else if (val[7] == 0x06) {
                        // DCLS Erorr Code "0x06"
                        session.errorCode = ErrorCode.DCLS_ERR_INVALID_OFFSET;
                    } else if (val[7] == 0x07) {
                        // DCLS Erorr Code "0x07"
                        session.errorCode = ErrorCode.DCLS_ERR_INVALID_SIZE;
                    } else if (val[7] == 0x08) {
                        // DCLS Erorr Code "0x08"
                        session.errorCode = ErrorCode.DCLS_ERR_INVALID_PARAMETER;
                    }
                    else if (val[7] == 0x09) {
                        // DCLS Erorr Code "0x09"
                        session.errorCode = ErrorCode.DCLS_ERR_INVALID_ACCESS;
                    } else if (val[7] == 0x20) {
                        // DCLS Erorr Code "0x20"
                        session.errorCode = ErrorCode.DCLS_ERR_INVALID_FIRMWARE;
                    } else {
                        // DCLS Erorr Code others
                        session.errorCode = ErrorCode.DCLS_ERR_UNKNOWN_RESPONSE;
                    }
                }

                // An abort is sent for both kinds of status error. The stateCode 20 set next makes
                // StateDispatcher report whatever session.errorCode holds.
                GattManager.sendAbort();

                // report the stored error code
                session.stateCode = 20;

            } else {

                // iOffset and iLength are bytes, so they are signed. A length byte of 0x80 or more
                // reads as negative, passes fits and copies nothing.
                long   iCount      = 0;
                byte   iOffset     = 0;
                byte   iLength     = 0;
                int    iExtra      = 0;

                // Once bodyState has reached 2, packets are only counted by incrementing
                // bodyState; they are not parsed or checked for sequence.
                if (Session.bodyState >= 2) {
                    Session.bodyState ++ ;
                } else {

                    // sequence number of the packet is in bits 1-5 of the first byte
                    if ((Session.sequence % 32) == ((val[0] & 0x3E) >> 1)) {

                        // Example: val[0] = 0x0A gives (0x0A & 0x3E) >> 1 = 5, which matches when
                        // sequence is 5, 37 or 69. Bit 0x40 marks the end packet, and it triggers
                        // an abort in every mode.
                        if ((val[0] & 0x40) == 0x40) {
                            GattManager.sendAbort();
                        }

                        // A matched packet clears ackSent, so a later timeout or mismatch may send
                        // a fresh ACK.
                        Session.ackSent = 0;

                        // Mode 1 reads a 32-bit little-endian total size from bytes 12 to 15 of
                        // the first packet. Its data comes from byte 16 of that packet and then
                        // from byte 2 of each later packet, with the length taken from val[1].
                        // Besides the raw bytes, each byte pair is also read as a 16-bit
                        // little-endian value into offsets.
                        if (Session.commandMode == 1) {

                            // Read DCLS
                            if (Session.sequence == 0) {
                                // start packet
                                Session.remaining = val[15] & 0xFF;
                                // The size is assembled from the highest byte down. Example: bytes
                                // 12 to 15 of 0x10, 0x00, 0x00, 0x00 give 16.
                                Session.remaining <<= 8;
                                Session.remaining += val[14] & 0xFF;
                                Session.remaining <<= 8;
                                Session.remaining += val[13] & 0xFF;
                                Session.remaining <<= 8;
                                Session.remaining += val[12] & 0xFF;

                                // A top byte of 0x80 or more makes the int negative, which could
                                // not be used as an array size, so the packet is rejected.
                                if (Session.remaining < 0) {
                                    rejectSize();
                                    return;
                                }

                                // bufferPos and offsetCount are never reset in this class, so the
                                // copies continue from wherever they stand.
                                Session.payload = new byte[Session.remaining];

                                // There is one offset slot for every two payload bytes, so an odd
                                // size leaves the last byte unpaired. Example: size 7 gives 3
                                // slots.
                                Session.offsets = new int[Session.remaining / 2];

                                // The first packet carries at most 4 data bytes. With a size of 4
                                // or less everything has arrived, and remaining is set to 0.
                                // Example: size 3 copies bytes 16 to 18.
                                if (Session.remaining <= 4) {
                                    for (iOffset = 16; iOffset < 16 + Session.remaining; iOffset++) {
                                        Session.payload[Session.bufferPos] = val[iOffset];
                                        Session.bufferPos++;
                                    }
                                    // The extra conditions stop the pair reads at the end of val
                                    // and once offsets is full.
                                    for (iOffset = 16; iOffset < 16 + Session.remaining
                                            && iOffset + 1 < val.length
                                            && Session.offsetCount < Session.offsets.length; iOffset += 2) {
                                        Session.offsets[Session.offsetCount] = (val[iOffset + 1] & 0xFF);
                                        Session.offsets[Session.offsetCount] <<= 8;
                                        Session.offsets[Session.offsetCount] += val[iOffset] & 0xFF;
                                        Session.offsetCount++;
                                    }
                                    Session.remaining = 0;
                                } else {
                                    for (iOffset = 16; iOffset < 16 + 4; iOffset++) {
                                        Session.payload[Session.bufferPos] = val[iOffset];
                                        Session.bufferPos++;
                                    }
                                    for (iOffset = 16; iOffset < 16 + 4
                                            && iOffset + 1 < val.length
                                            && Session.offsetCount < Session.offsets.length; iOffset += 2) {
                                        Session.offsets[Session.offsetCount] = (val[iOffset + 1] & 0xFF);
                                        Session.offsets[Session.offsetCount] <<= 8;
                                        Session.offsets[Session.offsetCount] += val[iOffset] & 0xFF;
                                        Session.offsetCount++;
                                    }
                                    // remaining counts the data bytes still expected. Example:
                                    // size 10 leaves 6 after the first packet.
                                    Session.remaining -= 4;
                                }
                            } else {

                                // body packet
                                iLength = val[1];

                                // Body packets keep their length at index 1 and their data from
                                // index 2.
                                if (!fits(val, 2, iLength, Session.bufferPos)) {
                                    rejectSize();
                                    return;
                                }

                                for (iOffset = 2; iOffset < 2 + iLength; iOffset++) {
                                    // Data Regist
                                    Session.payload[Session.bufferPos] = val[iOffset];
                                    Session.bufferPos++;
                                }
                                // Pairs are counted from index 2 in each packet. If a body length
                                // is odd, the next packet starts a new pair instead of joining the
                                // leftover byte.
                                for (iOffset = 2; iOffset < 2 + iLength
                                        && iOffset + 1 < val.length
                                        && Session.offsetCount < Session.offsets.length; iOffset += 2) {
                                    Session.offsets[Session.offsetCount] = (val[iOffset + 1] & 0xFF);
                                    Session.offsets[Session.offsetCount] <<= 8;
                                    Session.offsets[Session.offsetCount] += val[iOffset] & 0xFF;
                                    Session.offsetCount++;
                                }
                                // Example: remaining 6 and a body length of 6 leave 0, which sets
                                // stateCode 5 below.
                                Session.remaining -= iLength;
                            }

                            // The offsets are delivered only when remaining is exactly 0; if a
                            // packet overshoots, remaining goes negative and nothing is delivered.
                            if (Session.remaining == 0) {
                                // action set
                                session.stateCode = 5;
                            }

                            // sequence advances only on matched packets, so it is always the next
                            // expected number.
                            Session.sequence++;

                        } else if ((Session.commandMode == 2) ||
                                (Session.commandMode == 6) ||
                                (Session.commandMode == 8)) {

                            // Modes 2, 6 and 8 read one 32-bit little-endian count from bytes 13
                            // to 16; modes 6 and 8 read it two bytes later, from bytes 15 to 18.
                            if ((Session.commandMode == 6) || (Session.commandMode == 8)) {
                                iExtra = 2;
                            }

                            // Example: bytes 13 to 16 of 0x00, 0x01, 0x00, 0x00 give 256.
                            iCount = (val[iExtra + 16] & 0xFF);
                            iCount <<= 8;
                            iCount += val[iExtra + 15] & 0xFF;
                            iCount <<= 8;
                            iCount += val[iExtra + 14] & 0xFF;
                            iCount <<= 8;
                            iCount += val[iExtra + 13] & 0xFF;
                            // The cast keeps the low 32 bits, so a count with its top bit set
                            // becomes negative.
                            int result = (int) iCount;

                            // fixed addition for these command ids
                            if ((Session.dataClassId == 20736) || (Session.dataClassId == 20752)) {
                                // For these two dataClassId values 36 is added. Example: a count
                                // of 100 is delivered as 136.
                                result += 36;
                            }

                            // action set
                            session.stateCode = 1;
                            // Mode 8 delivers through threeIntListener with stateCode 12 instead
                            // of threeIntCallback with stateCode 1.
                            if (Session.commandMode == 8) {
                                session.stateCode = 12;
                            }

                            Session.resultValue = result;

                            Session.sequence++;
                        } else if (Session.commandMode == 9) {

                            // Mode 9 reads its 32-bit little-endian value from bytes 11 to 14 and
                            // delivers it with dataClassId through stateCode 13.
                            iCount = (val[14] & 0xFF);
                            iCount <<= 8;
                            iCount += val[13] & 0xFF;
                            iCount <<= 8;
                            iCount += val[12] & 0xFF;
                            iCount <<= 8;
                            iCount += val[11] & 0xFF;

                            // action set
                            session.stateCode = 13;

                            Session.resultValue = (int) iCount;

                            Session.sequence++;
                        } else if ((Session.commandMode == 3) ||
                                (Session.commandMode == 7)) {

                            // shutdown body timer
                            if (session.bodyTimer != null) {
                                // Each matched packet stops the body timeout, and it is re-armed
                                // at the end of this branch.
                                session.bodyTimer.cancel();
                                session.bodyTimer.purge();
                                session.bodyTimer = null;
                            }

                            // Modes 3 and 7 write into payload at bufferPos plus indexOffset.
                            // Packet 0 carries no data. In packet 1 the length byte also counts 1
                            // + iHeader bytes that come before the data. Later packets carry
                            // val[1] bytes from index 2.
                            if (Session.sequence != 0) {
                                if (Session.sequence == 1) {
                                    int iHeader;
                                    if (Session.commandMode == 7) {
                                        iHeader = 2;
                                    } else {
                                        iHeader = 0;
                                    }

                                    // Example: val[1] = 10 in mode 7 copies 10 - 3 = 7 bytes
                                    // starting at index 5; in mode 3 it copies 9 bytes starting at
                                    // index 3.
                                    int iDataLength = val[1] - (iHeader + 1);
                                    int iStart = iHeader + 3;
                                    // The bounds check uses the same shifted position as the copy,
                                    // bufferPos plus indexOffset.
                                    if (!fits(val, iStart, iDataLength, Session.bufferPos + Session.indexOffset)) {
                                        rejectSize();
                                        return;
                                    }
                                    for (int index = iStart; index < iDataLength + iStart; index++) {

                                        // Data Regist
                                        Session.payload[Session.bufferPos + Session.indexOffset] = val[index];

                                        Session.bufferPos++;
                                    }
                                    // bufferPos is not reset between blocks, so bufferPos plus
                                    // indexOffset is also the progress figure passed to
                                    // progressListener.
                                    Session.remaining -= iDataLength;
                                } else {

                                    // body packet
                                    iLength = val[1];

                                    if (!fits(val, 2, iLength, Session.bufferPos + Session.indexOffset)) {
                                        rejectSize();
                                        return;
                                    }

                                    for (iOffset = 2; iOffset < 2 + iLength; iOffset++) {

                                        // Data Regist
                                        Session.payload[Session.bufferPos + Session.indexOffset] = val[iOffset];

                                        Session.bufferPos++;
                                    }
                                    Session.remaining -= iLength;
                                }
                            }

                            // bodyState 1 forces remaining to 0 and moves to state 2. From then on
                            // only the counting step at the top runs, and the end-packet result
                            // below is skipped.
                            if (Session.bodyState == 1) {
                                Session.remaining = 0;

                                Session.bodyState = 2;

                                GattManager.clearErrorCallback();
                            }

                            // end packet
                            if (((val[0] & 0x40) == 0x40) && (Session.bodyState == 0)) {
                                // On an end packet the block is complete only when exactly the
                                // expected number of bytes arrived. Example: remaining 3 at the
                                // end gives a size error.
                                GattManager.clearErrorCallback();

                                if (Session.remaining == 0) {
                                    // action set
                                    session.stateCode = 4;
                                } else {
                                    // action set
                                    session.errorCode = ErrorCode.RECIVE_DATA_SIZE_ERROR;
                                    session.stateCode = 20;
                                }
                            }

                            Session.sequence++;
                            // A one-second body timer is re-armed after every matched packet of
                            // these modes, including the end packet. StateDispatcher cancels it
                            // when it handles the result; if it fires first, BodyTimeoutRunnable
                            // sends an ACK or disconnects.
                            session.bodyTimer = new Timer();
                            session.bodyTimer.schedule(new BodyTimeoutTask(session), 1000L);
                        } else if (Session.commandMode == 4) {

                            // start packet
                            if (Session.sequence == 0) {
                                // Mode 4 reads a 32-bit little-endian size from bytes 13 to 16. It
                                // takes up to 3 data bytes from index 17 of the first packet, then
                                // val[1] bytes from index 2 of each later packet. The full payload
                                // is delivered through stateCode 2.
                                Session.remaining = val[16] & 0xFF;
                                Session.remaining <<= 8;
                                Session.remaining += val[15] & 0xFF;
                                Session.remaining <<= 8;
                                Session.remaining += val[14] & 0xFF;
                                Session.remaining <<= 8;
                                Session.remaining += val[13] & 0xFF;

                                if (Session.remaining < 0) {
                                    rejectSize();
                                    return;
                                }

                                Session.payload = new byte[Session.remaining];

                                // Example: size 10 copies bytes 17 to 19 and leaves 7; size 2
                                // copies bytes 17 and 18 and finishes.
                                if (Session.remaining <= 3) {
                                    for (iOffset = 17; iOffset < 17 + Session.remaining; iOffset++) {
                                        Session.payload[Session.bufferPos] = val[iOffset];
                                        Session.bufferPos++;
                                    }
                                    Session.remaining = 0;
                                } else {
                                    for (iOffset = 17; iOffset < 17 + 3; iOffset++) {
                                        Session.payload[Session.bufferPos] = val[iOffset];
                                        Session.bufferPos++;
                                    }
                                    Session.remaining -= 3;
                                }
                            } else {

                                // body packet
                                iLength = val[1];

                                if (!fits(val, 2, iLength, Session.bufferPos)) {
                                    rejectSize();
                                    return;
                                }

                                for (iOffset = 2; iOffset < 2 + iLength; iOffset++) {

                                    // Data Regist
                                    Session.payload[Session.bufferPos] = val[iOffset];

                                    Session.bufferPos++;
                                }
                                Session.remaining -= iLength;
                            }

                            // As in mode 1, the payload is delivered only when remaining is
                            // exactly 0.
                            if (Session.remaining == 0) {
                                // action set
                                session.stateCode = 2;
                            }

                            Session.sequence++;
                        } else if (Session.commandMode == 0) {
                            // action set
                            session.stateCode = 6;
                        } else if (Session.commandMode != 5) {
                            // Mode 0 only sets stateCode 6, and mode 5 is accepted with no action
                            // here; these modes do not advance sequence. Any other mode is
                            // reported as an unknown error.
                            session.errorListener.onError(ErrorCode.BLESDK_UNKNOWN_ERROR);
                        }

                        // started
                        if (Session.started == 0) {
                            // Setting started disables the status-byte check at the top for the
                            // rest of the exchange.
                            Session.started = 1;
                        }

                        // ACK check
                        if ((Session.sequence % 32) == 0) {

                            // sendAbort is called whenever the sequence is a multiple of 32.
                            // Example: after packet 31 the sequence is 32. Modes that never
                            // increment sequence reach this on every packet while it stays 0. In
                            // modes 3 and 7, with bodyState 0 and data still outstanding,
                            // stateCode 3 asks for a progress report.
                            GattManager.sendAbort();

                            if ((Session.bodyState == 0) &&
                                    ((Session.commandMode == 3) ||
                                        (Session.commandMode == 7))) {

                                if (Session.remaining != 0) {
                                    // action set
                                    session.stateCode = 3;
                                }
                            }
                        }

                        // no receive packet
                    } else if (Session.ackSent == 0) {

                        // send current sequence No.
                        GattManager.sendByte((byte) (Session.sequence % 32));

                        // set sent flag
                        Session.ackSent = 1;
                    }
                }
            }
        }
    }
}
