/*
 * Adds the data class id and factor to the command header; the record headers shown set the factor
 * to 16.
 */
package com.epson.gps.wellnesscommunication.command.request.record;

import com.epson.gps.wellnesscommunication.command.CommandHeader;

public class DataHeader extends CommandHeader {
    protected long dataclassId = 0L;
    protected long dataclassFactor = 0L;

    public final long getDataclassId() {
        return this.dataclassId;
    }

    public final long getDataclassFactor() {
        return this.dataclassFactor;
    }
}
