/*
 * Sets the header values for the index request: command 32, size 7 and factor 17.
 */
package com.epson.gps.wellnesscommunication.command.request.frame.index;

import com.epson.gps.wellnesscommunication.command.request.record.DataHeader;

/**
 * <p>
 * Fills data for header part.
 */
public final class IndexParams extends DataHeader {

    long index;

    public IndexParams() {
        commandId = 32L;
        commandSize = 7L;
        // Dataclass and index are snapshots of IndexIds taken at construction, so later changes to
        // IndexIds are not seen.
        dataclassId = IndexIds.getDataclassId();
        dataclassFactor =17L;
        index = IndexIds.getIndex();
    }

}
