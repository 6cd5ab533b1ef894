package com.epson.gps.wellnesscommunication;

final class DataChunkHandler implements ByteArrayListener {
    final WCConnectionManager owner;

    private DataChunkHandler(WCConnectionManager manager){
        owner=manager;
    }

    DataChunkHandler(WCConnectionManager manager, byte ignored) {
        this(manager);
    }

    @Override
    public final void onData(byte[] data) {
        // Copies to the same offsets starting at startTime. dataBuffer must be at least
        // data.length long.
        for (int index = (int) owner.startTime; index < data.length; index++) {
            owner.dataBuffer[index] = data[index];
        }
        owner.lastUpdate = data.length;
        owner.flushBuffer(owner);
        // The length passed is lastTime minus this chunk's length, which is held in lastUpdate.
        owner.serviceHolder.writeData(owner.timeoutCount, owner.retryCount, owner.startTime, owner.lastTime - owner.lastUpdate, owner.dataBuffer, owner.dataCallback, owner.errorCallback);
    }
}
