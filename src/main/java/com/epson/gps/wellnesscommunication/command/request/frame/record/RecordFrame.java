package com.epson.gps.wellnesscommunication.command.request.frame.record;

import com.epson.gps.wellnesscommunication.command.request.record.DataRecord;

/**
 * <p>
 * This provides the byte array of the request frame, upon request. First, it allocates data to an
 * internal byte buffer and then writes the items to the buffer. Fails if any one of the items
 * cannot be written to the buffer.
 *
 */
public final class RecordFrame extends DataRecord {

    RecordParams params;

    /**
     * RecordFrame Constructor.
     */
    public RecordFrame() {
        params = new RecordParams();
        allocate(params.getCommandSize());
    }

    /**
     * @return byte array of the frame; if writing failed the buffer is cleared
     */
    public byte[] getData() {
        // Each write result is ANDed in with the non-short-circuit operator, so every item is
        // still written and one failure marks the whole frame failed.
        boolean status = true;
        // Layout: opcode at byte 0 (1 byte), length at 1 (4 bytes), dataclass id at 5 (2 bytes),
        // factor at 7 (1 byte), index at 8 (4 bytes).
        status &= writeValue(params.getCommandId(), 0, 1);
        status &= writeValue(params.getCommandSize(), 1, 4);
        status &= writeValue(params.getDataclassId(), 5, 2);
        status &= writeValue(params.getDataclassFactor(), 7, 1);
        status &= writeValue(params.index, 8, 4);
        buffer.array();
        if (!status) {
            buffer = null;
        }
        return buffer.array();
    }

}
