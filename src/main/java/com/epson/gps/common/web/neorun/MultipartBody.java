/*
 * Supplies the bytes written before and after an upload's payload.
 */
package com.epson.gps.common.web.neorun;

public abstract class MultipartBody {
    public abstract byte[] getHeaderBytes();

    public abstract byte[] getTrailerBytes();
}
