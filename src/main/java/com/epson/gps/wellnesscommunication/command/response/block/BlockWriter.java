/*
 * Sends a block by writing one packet and then writing the next each time the GATT write reports
 * done, until the whole block has been sent. The owner must be set before the watch's request byte
 * arrives, because onPacket calls it then.
 */
package com.epson.gps.wellnesscommunication.command.response.block;

import com.epson.gps.wellnesscommunication.ErrorListener;
import com.epson.gps.wellnesscommunication.ble.GattManager;
import com.epson.gps.wellnesscommunication.command.DataCallback;

/**
 * Writes one block as packets of [header][length][up to 18 bytes]: the header carries the
 * packet's number in the block, shifted left by one, with 0x40 on the block's last packet. Each
 * packet goes out when the one before has been written (the write-done byte 0xFF); the watch's
 * 0xAA after the last asks for the next block.
 */
public final class BlockWriter implements DataCallback {
    private static final int PACKET_DATA = 18;

    public BlockSender owner;
    private byte[] block;
    private int position;
    private int sequence;
    private ErrorListener errorListener;

    /**
     * Resets position and sequence so that each block numbers its packets from 0 and starts at its
     * first byte.
     */
    public void writeBlock(byte[] block, boolean lastBlock, int blockIndex, ErrorListener errorListener) {
        this.block = block;
        this.position = 0;
        this.sequence = 0;
        this.errorListener = errorListener;
        writeNextPacket();
    }

    private void writeNextPacket() {
        // For example, a 40-byte block goes out as 18, 18 and 4 bytes. The third packet has
        // sequence 2 and the last flag, giving header 2<<1|0x40 = 0x44.
        int length = Math.min(PACKET_DATA, block.length - position);
        byte[] packet = new byte[2 + length];
        // An empty block still sends one packet, with length 0 and the last flag set.
        boolean last = position + length >= block.length;
        packet[0] = (byte) (sequence << 1 | (last ? 0x40 : 0));
        packet[1] = (byte) length;
        System.arraycopy(block, position, packet, 2, length);
        position += length;
        sequence++;
        GattManager.writeBytesStream(packet, this, errorListener);
    }

    @Override
    public void onPacket(byte[] data) {
        if (data[0] == (byte) 0xAA) {
            owner.sendNextBlock();
        } else if (data[0] == (byte) 0xFF && position < block.length) {
            writeNextPacket();
        }
    }
}
