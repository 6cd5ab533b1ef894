/*
 * Shared values an OffsetHeader reads when constructed. Set them before building an OffsetRecord,
 * which RequestSender does for types 3 and 7.
 */
package com.epson.gps.wellnesscommunication.command.request.record.offset;

public final class OffsetConstants {
    public static long dataclassId = 0L;
    public static long index = 0L;
    public static long offset = 0L;
    public static long size = 0L;

    public static long getDataclassId() {
        return dataclassId;
    }

    public static long getIndex() {
        return index;
    }

    public static long getOffset() {
        return offset;
    }

    public static long getSize() {
        return size;
    }
}
