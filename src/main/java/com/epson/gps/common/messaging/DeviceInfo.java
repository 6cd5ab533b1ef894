/*
 * Holds one record's index, id and bytes in final fields; the byte array is kept as passed, not
 * copied. The two-argument constructor uses index 0.
 */
package com.epson.gps.common.messaging;

import java.util.ArrayList;
import java.util.List;

/**
 * One record of the watch: its data-class id, its index and its bytes.
 */
public final class DeviceInfo {
    public final int id;
    public final int index;
    public final byte[] data;

    public DeviceInfo(int id, byte[] data) {
        this(0, id, data);
    }

    public DeviceInfo(int index, int id, byte[] data) {
        this.index = index;
        this.id = id;
        this.data = data;
    }

    /**
     * One record per position of the three arrays.
     */
    public static List<DeviceInfo> fromArrays(int[] indexes, int[] ids, byte[][] data) {
        List<DeviceInfo> list = new ArrayList<>();
        // Loops over ids.length, so indexes and data must be at least that long or an
        // ArrayIndexOutOfBoundsException is thrown. An empty ids array gives an empty list.
        for (int i = 0; i < ids.length; i++) {
            list.add(new DeviceInfo(indexes[i], ids[i], data[i]));
        }
        return list;
    }
}
