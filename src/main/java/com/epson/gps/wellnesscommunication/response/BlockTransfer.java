/*
 * start writes the length, and TransferStartListener sends block 0 when that write completes. Each
 * sendNextBlock call then advances one block and reports progress to sender. After the last block,
 * replies go to ResponseHandler and errors go to TransferTimeoutListener. The static counters are
 * shared with those handler classes, which reset them.
 */
package com.epson.gps.wellnesscommunication.response;

import com.epson.gps.wellnesscommunication.ErrorListener;
import com.epson.gps.wellnesscommunication.FourArgListener;
import com.epson.gps.wellnesscommunication.WCActionCallback;
import com.epson.gps.wellnesscommunication.ble.GattManager;
import com.epson.gps.wellnesscommunication.command.DataCallback;
import com.epson.gps.wellnesscommunication.command.request.record.blob.BlobConstants;
import com.epson.gps.wellnesscommunication.command.response.block.BlockSender;
import com.epson.gps.wellnesscommunication.command.response.block.BlockWriter;

/**
 * <p> Sends a byte array in blocks of 576 bytes: first the 2-byte size of the data, then each
 * block, tracking the acknowledged sequence numbers and reporting progress to the sender.
 */

public final class BlockTransfer implements BlockSender {

    private int blockCount;

    FourArgListener sender = null;
    ErrorListener completionListener = null;
    ErrorListener errorListener = null;

    /**
     * These are static, so all instances and the handler classes share one set of counters.
     */
    static int blockIndex;
    static int windowIndex;
    static int expectedSeq;

    private final WCActionCallback startHandler = new TransferStartListener(this);
    private final ErrorListener errorHandler = new TransferErrorListener(this);
    private final DataCallback responseHandler = new ResponseHandler(this);
    private final ErrorListener timeoutHandler = new TransferTimeoutListener(this);
    final WCActionCallback completeHandler = new TransferCompleteListener(this);

    private byte[] data = null;

    BlockWriter blockWriter;

    /**
     * BlockTransfer Class constructor.
     * Resets block index and window index and creates the block writer.
     */
    public BlockTransfer() {
        // expectedSeq stays as it is; it is zeroed after the last block or by reset.
        blockIndex = 0;
        windowIndex = 0;
        blockWriter = new BlockWriter();
    }

    public void start(byte[] data) {
        this.data = data;
        // blockCount is the index of the last block: 1200 bytes gives 2, so blocks 0 and 1 carry
        // 576 bytes each and block 2 carries 48.
        blockCount = data.length/576;

        if (null != data) {
            byte[] size = encodeLength(data.length);
            GattManager.writeBytesWithCallback(size, startHandler,errorHandler);
        }
    }

    /**
     * The handlers call these without null checks, so set them before start.
     */
    public void setListeners(FourArgListener sender,
                             ErrorListener errorListener, ErrorListener completionListener) {
        this.sender = sender;
        this.errorListener = errorListener;
        this.completionListener = completionListener;
    }

    @Override
    public void sendNextBlock() {
        // windowIndex follows blockIndex upward and is lowered only when the counters are reset.
        ++blockIndex;
        if (windowIndex < blockIndex) {
            ++windowIndex;
        }
        // Past the last block the payload is released, and expectedSeq restarts at 0 so that
        // ResponseHandler matches replies from sequence 0.
        if (blockIndex > blockCount) {
            data = null;
            expectedSeq = 0;
            GattManager.setDataCallback(responseHandler);
            GattManager.setErrorCallback(timeoutHandler);
            GattManager.setWriteCallback(null);
            return;
        }
        int windowSize = windowIndex * 576;
        // Progress is the number of bytes covered so far, capped at the size from BlobConstants:
        // with 1200 bytes, windowIndex 1 reports 576 and windowIndex 2 reports 1152.
        int progress = (int) BlobConstants.getSize() < windowSize ? (int) BlobConstants.getSize() : windowSize;
        sender.onProgress((int) BlobConstants.getDataclassId(), (int) BlobConstants.getIndex(), progress, false);
        sendBlock();
    }

    private int getBlockLength() {
        // Every block but the last is 576 bytes; the last holds the remainder of the length
        // divided by 576.
        return (blockCount != blockIndex) ? 576 : (data.length % 576);
    }

    final void sendBlock() {
        int blockSize = getBlockLength();
        int size = blockSize;
        byte[] block = new byte[blockSize];
        if (blockSize < 576) {
            size = (data.length - blockIndex * 576);
        }
        System.arraycopy(data, (blockIndex * 576), block, 0, size);

        boolean lastBlock = (blockCount == blockIndex) ? true : false;
        blockWriter.writeBlock(block, lastBlock, blockIndex, errorHandler);
    }

    /**
     * Little-endian, low 16 bits only: 1200 (0x04B0) becomes {0xB0, 0x04}.
     */
    private static byte[] encodeLength(long data) {
        int size = 2;
        byte[] blob = new byte[size];
        int shift = 0;
        for (int index = 0; index < size; shift += 8, index++) {
            blob[index] = (byte) (0xFF & (data >>> shift));
        }
        return blob;
    }

    public static void reset() {
        windowIndex = 0;
        blockIndex = 0;
        expectedSeq = 0;
    }

}
