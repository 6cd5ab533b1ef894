/*
 * Serializes an IndexHeader into a 12-byte buffer. The id goes at byte 0, body size at 1 to 4,
 * data class at 5 and 6, factor at 7 and index at 8 to 11.
 */
package com.epson.gps.wellnesscommunication.command.request.record.index;

import com.epson.gps.wellnesscommunication.command.request.record.DataRecord;

public final class IndexRecord extends DataRecord {
    IndexHeader header = new IndexHeader();

    public IndexRecord() {
        this.allocate(this.header.getCommandSize());
    }

    public final byte[] toBytes() {
        // Non-short-circuit & keeps writing after a failed field.
        boolean success = this.writeValue(this.header.getCommandId(), 0, 1)
                & this.writeValue(this.header.getCommandSize(), 1, 4)
                & this.writeValue(this.header.getDataclassId(), 5, 2)
                & this.writeValue(this.header.getDataclassFactor(), 7, 1);
        success = success & this.writeValue(this.header.index, 8, 4);
        if (!success) {
            this.buffer = null;
        }

        this.buffer.array();
        return this.buffer.array();
    }
}
