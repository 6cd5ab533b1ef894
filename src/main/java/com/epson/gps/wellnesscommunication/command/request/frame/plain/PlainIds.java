package com.epson.gps.wellnesscommunication.command.request.frame.plain;

/**
 * <p>
 * Holds the dataclass and index values read by {@link PlainParams}.
 *
 */
public final class PlainIds {

    /**
     * Package-private, so only classes in this package can set them; PlainParams copies them at
     * construction.
     */
    static long dataclassId = 0;
    static long index = 0;

}
