package com.epson.gps.wellnesscommunication.command.request.frame.filter;

/**
 * Static sources for FilterParams; each value is read once, when a FilterParams is constructed.
 */
public final class FilterIds {

    public static long dataclassId = 0;
    public static long filtering = 0;

    /**
     * Getter method - it returns the dataclass Id
     *
     * @return dataclass ID
     */
    public static long getDataclassId() {
        return dataclassId;
    }
}
