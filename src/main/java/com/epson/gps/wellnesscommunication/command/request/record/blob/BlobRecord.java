/*
 * Serializes a BlobHeader into a buffer of its body size plus five bytes. The id, size, data
 * class, factor, index, offset and size fill bytes 0 to 19, and the data follows from byte 20.
 */
package com.epson.gps.wellnesscommunication.command.request.record.blob;

import com.epson.gps.wellnesscommunication.command.request.record.DataRecord;

public final class BlobRecord extends DataRecord {
    BlobHeader header = new BlobHeader();

    public BlobRecord() {
        // Example: 4 data bytes give a body size of 19 and a 24-byte buffer.
        this.allocate(this.header.getCommandSize());
    }

    public final byte[] toBytes() {
        // Single & keeps every write running even after one fails.
        boolean success = this.writeValue(this.header.getCommandId(), 0, 1)
                & this.writeValue(this.header.getCommandSize(), 1, 4)
                & this.writeValue(this.header.getDataclassId(), 5, 2)
                & this.writeValue(this.header.getDataclassFactor(), 7, 1);
        success = success & this.writeValue(this.header.index, 8, 4);
        success = success & this.writeValue(this.header.offset, 12, 4);
        success = success & this.writeValue(this.header.size, 16, 4)
                & this.writeBytes(this.header.data, 20, this.header.data.length);
        if (!success) {
            this.buffer = null;
        }

        this.buffer.array();
        return this.buffer.array();
    }
}
