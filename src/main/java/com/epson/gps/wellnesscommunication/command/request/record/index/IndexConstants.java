/*
 * Shared values an IndexHeader reads when constructed.
 */
package com.epson.gps.wellnesscommunication.command.request.record.index;

public final class IndexConstants {
    public static long dataclassId = 0L;
    public static long index = 0L;
}
