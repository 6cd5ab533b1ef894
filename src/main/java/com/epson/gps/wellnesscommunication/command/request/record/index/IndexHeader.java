/*
 * Header with command id 34 and body size 7: two bytes of data class, one of factor and four of
 * index.
 */
package com.epson.gps.wellnesscommunication.command.request.record.index;

import com.epson.gps.wellnesscommunication.command.request.record.DataHeader;

public final class IndexHeader extends DataHeader {
    long index;

    public IndexHeader() {
        this.commandId = 34L;
        this.commandSize = 7L;
        this.dataclassId = IndexConstants.dataclassId;
        this.dataclassFactor = 16L;
        this.index = IndexConstants.index;
    }
}
