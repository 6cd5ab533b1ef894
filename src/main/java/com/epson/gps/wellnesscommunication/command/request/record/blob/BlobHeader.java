/*
 * Snapshots BlobConstants into a header with command id 33 and body size 15 plus the data length.
 * BlobConstants.data must be non-null before construction.
 */
package com.epson.gps.wellnesscommunication.command.request.record.blob;

import com.epson.gps.wellnesscommunication.command.request.record.DataHeader;

public final class BlobHeader extends DataHeader {
    /**
     * Initialized before the constructor body runs, which reads its length.
     */
    byte[] data = BlobConstants.data;
    long index;
    long offset;
    long size;

    public BlobHeader() {
        this.commandId = 33L;
        this.commandSize = (long)(this.data.length + 15);
        this.dataclassId = BlobConstants.getDataclassId();
        this.dataclassFactor = 16L;
        this.index = BlobConstants.getIndex();
        this.offset = BlobConstants.offset;
        this.size = BlobConstants.getSize();
        this.data = BlobConstants.data;
    }
}
