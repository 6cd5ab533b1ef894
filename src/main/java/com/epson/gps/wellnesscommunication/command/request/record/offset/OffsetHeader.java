/*
 * Header with command id 32 and body size 15: data class 2 bytes, factor 1, then index, offset and
 * size at 4 bytes each.
 */
package com.epson.gps.wellnesscommunication.command.request.record.offset;

import com.epson.gps.wellnesscommunication.command.request.record.DataHeader;

public final class OffsetHeader extends DataHeader {
    long index;
    long offset;
    long size;

    public OffsetHeader() {
        this.commandId = 32L;
        this.commandSize = 15L;
        this.dataclassId = OffsetConstants.getDataclassId();
        this.dataclassFactor = 16L;
        this.index = OffsetConstants.getIndex();
        this.offset = OffsetConstants.getOffset();
        this.size = OffsetConstants.getSize();
    }
}
