/*
 * Serializes an OffsetHeader into a 20-byte buffer: five id-and-size bytes plus the 15-byte body.
 * Index, offset and size start at bytes 8, 12 and 16.
 */
package com.epson.gps.wellnesscommunication.command.request.record.offset;

import com.epson.gps.wellnesscommunication.command.request.record.DataRecord;

public final class OffsetRecord extends DataRecord {
    OffsetHeader header = new OffsetHeader();

    public OffsetRecord() {
        this.allocate(this.header.getCommandSize());
    }

    public final byte[] toBytes() {
        // Every write runs even after a failure because & does not short-circuit, and the result
        // is checked only once all fields are written.
        boolean success = this.writeValue(this.header.getCommandId(), 0, 1)
                & this.writeValue(this.header.getCommandSize(), 1, 4)
                & this.writeValue(this.header.getDataclassId(), 5, 2)
                & this.writeValue(this.header.getDataclassFactor(), 7, 1);
        success = success & this.writeValue(this.header.index, 8, 4);
        success = success & this.writeValue(this.header.offset, 12, 4);
        success = success & this.writeValue(this.header.size, 16, 4);
        if (!success) {
            this.buffer = null;
        }

        this.buffer.array();
        return this.buffer.array();
    }
}
