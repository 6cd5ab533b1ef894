/*
 * Sets the header values for the plain request: command 32 and size 7.
 */
package com.epson.gps.wellnesscommunication.command.request.frame.plain;

import com.epson.gps.wellnesscommunication.command.request.record.DataHeader;

public final class PlainParams extends DataHeader {

    long index;

    public PlainParams() {
        commandId = 32L;
        commandSize = 7L;
        dataclassId = PlainIds.dataclassId;
        // 0xFFFFFF80 is an int literal equal to -128, and its low byte is 0x80.
        dataclassFactor = 0xFFFFFF80;
        index = PlainIds.index;
    }

}
