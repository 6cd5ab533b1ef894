/*
 * Shared mutable state a caller fills in before building a BlobRecord; BlobHeader reads these
 * values, including the data array, when constructed.
 */
package com.epson.gps.wellnesscommunication.command.request.record.blob;

public final class BlobConstants {
    public static long dataclassId = 0L;
    public static long index = 0L;
    public static long offset = 0L;
    public static long size = 0L;
    public static byte[] data;

    public static long getDataclassId() {
        return dataclassId;
    }

    public static long getIndex() {
        return index;
    }

    public static long getSize() {
        return size;
    }
}
