/*
 * Sets the header values for the flagged request: command 33, size 8 and factor 66.
 */
package com.epson.gps.wellnesscommunication.command.request.frame.flagged;

import com.epson.gps.wellnesscommunication.command.request.record.DataHeader;

public final class FlaggedParams extends DataHeader {

    long index;
    long flag;

    public FlaggedParams() {
        commandId = 33L;
        commandSize = 8L;
        // Dataclass, index and flag are copied from FlaggedIds' static fields at construction.
        dataclassId = FlaggedIds.dataclassId;
        dataclassFactor = 66L;
        index = FlaggedIds.index;
        flag = FlaggedIds.flag;
    }

}
