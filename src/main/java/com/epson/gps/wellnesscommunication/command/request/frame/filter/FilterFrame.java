/*
 * Builds the filter request frame. The constructor takes its header values from a new
 * FilterParams, and getData writes those values at fixed byte offsets.
 */
package com.epson.gps.wellnesscommunication.command.request.frame.filter;

import com.epson.gps.wellnesscommunication.command.request.record.DataRecord;

public final class FilterFrame extends DataRecord {

    FilterParams params;

    public FilterFrame() {
        params = new FilterParams();
        allocate(params.getCommandSize());
    }

    public byte[] getData() {
        boolean status = true;
        // Fields sit back to back: id at 0, size at 1-4, dataclass at 5-6, factor at 7 and
        // filtering at 8.
        status &= writeValue(params.getCommandId(), 0, 1);
        status &= writeValue(params.getCommandSize(), 1, 4);
        status &= writeValue(params.getDataclassId(), 5, 2);
        status &= writeValue(params.getDataclassFactor(), 7, 1);
        status &= writeValue(params.filtering, 8, 1);
        buffer.array();
        buffer.array();
        if (!status) {
            buffer = null;
        }
        return buffer.array();
    }

}
