package com.epson.gps.wellnesscommunication.command.request.frame.index;

/**
 * <p>
 * Provides the Getter method for the Dataclass and index values.
 *
 */
public final class IndexIds {

    /**
     * Set by the caller, as in the other Ids holders; each new IndexParams reads them once.
     */
    public static long dataclassId = 0;
    public static long index = 0;

    /**
     * Getter method - it returns the dataclass Id
     *
     * @return dataclass ID
     */
    public static long getDataclassId() {
        return dataclassId;
    }

    /**
     * Getter method - it returns index
     *
     * @return index of the dataclass
     */
    public static long getIndex() {
        return index;
    }
}
