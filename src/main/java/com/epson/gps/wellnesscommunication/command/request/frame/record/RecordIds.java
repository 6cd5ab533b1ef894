package com.epson.gps.wellnesscommunication.command.request.frame.record;

/**
 * Static values read by each new RecordParams; set them before building a RecordFrame, because
 * later changes never reach an existing frame.
 */
public final class RecordIds {

    public static long dataclassId = 0;
    public static long index = 0;

    /**
     * @return Id of the dataclass
     */
    public static long getDataclassId() {
        return dataclassId;
    }

    /**
     * @return Index of the dataclass
     */
    public static long getIndex() {
        return index;
    }
}
