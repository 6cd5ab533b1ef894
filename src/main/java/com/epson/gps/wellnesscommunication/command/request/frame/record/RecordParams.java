/*
 * Sets the header values for the record request: command 32, size 7 and factor 81.
 */
package com.epson.gps.wellnesscommunication.command.request.frame.record;

import com.epson.gps.wellnesscommunication.command.request.record.DataHeader;

public final class RecordParams extends DataHeader {

    long index;

    public RecordParams() {
        commandId = 32L;
        commandSize = 7L;
        // Dataclass and index come from RecordIds' static getters and are read once, at
        // construction.
        dataclassId = RecordIds.getDataclassId();
        dataclassFactor = 81L;
        index = RecordIds.getIndex();
    }

}
