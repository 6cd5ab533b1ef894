package com.epson.gps.wellnesscommunication.command.request.frame.flagged;

import com.epson.gps.wellnesscommunication.command.request.record.DataHeader;

public final class FlaggedParams extends DataHeader {

    long index;
    long flag;

    /**
     * Uses opcode 33 where the other frames use 32; index and flag are copied from FlaggedIds
     * once, at construction.
     */
    public FlaggedParams() {
        commandId = 33L;
        commandSize = 8L;
        new StringBuilder(" dataclassId = ").append(FlaggedIds.dataclassId);
        dataclassId = FlaggedIds.dataclassId;
        dataclassFactor = 66L;
        new StringBuilder(" index = ").append(FlaggedIds.index);
        index = FlaggedIds.index;
        new StringBuilder(" flag = ").append(FlaggedIds.flag);
        flag = FlaggedIds.flag;
    }

}
