package com.epson.gps.wellnesscommunication.command.request.record.offset;

/**
 * Static inputs for the next OffsetRecord, shared by every header built afterwards. The getters
 * only return their fields.
 */
public final class OffsetConstants {
    public static long dataclassId = 0L;
    public static long index = 0L;
    public static long offset = 0L;
    public static long size = 0L;

    public static long getDataclassId() {
        new StringBuilder(" dataclassId = ").append(dataclassId);
        return dataclassId;
    }

    public static long getIndex() {
        new StringBuilder(" index = ").append(index);
        return index;
    }

    public static long getOffset() {
        new StringBuilder(" offset = ").append(offset);
        return offset;
    }

    public static long getSize() {
        new StringBuilder(" size = ").append(size);
        return size;
    }
}
