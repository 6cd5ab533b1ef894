/*
 * Holds the filter request header values; command 32, size 4 and factor 2 are fixed.
 */
package com.epson.gps.wellnesscommunication.command.request.frame.filter;

import com.epson.gps.wellnesscommunication.command.request.record.DataHeader;

/**
 * <p>
 * Fills data for header part.
 */
public final class FilterParams extends DataHeader {

    long filtering;

    public FilterParams() {
        commandId = 32L;
        commandSize = 4L;
        // Read once here, so later changes to FilterIds do not reach this instance.
        dataclassId = FilterIds.getDataclassId();
        dataclassFactor = 2;
        filtering = FilterIds.filtering;
    }

}
