package com.epson.gps.wellnesscommunication.command.request.frame.flagged;

/**
 * <p> Holds the dataclass, index and flag values read by {@link FlaggedParams}.
 *
 */
public final class FlaggedIds {

    /**
     * Read once by each new FlaggedParams; set these before constructing a FlaggedFrame.
     */
    public static long dataclassId = 0;
    public static long index = 0;
    public static long flag = 0;

}
