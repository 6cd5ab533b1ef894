package com.epson.gps.wellnesscommunication.command.request.frame.index;

import com.epson.gps.wellnesscommunication.command.request.record.DataRecord;

/**
 * <p>
 * This provides the byte array of the request frame, upon request. First, it allocates data to an
 * internal byte buffer and then writes the items to the buffer. Fails if any one of the items
 * cannot be written to the buffer.
 *
 */
public final class IndexFrame extends DataRecord {

    IndexParams params;

    /**
     * IndexFrame Constructor.
     */
    public IndexFrame() {
        params = new IndexParams();
        allocate(params.getCommandSize());
    }

    /**
     * @return byte array of the frame; if writing failed the buffer is cleared
     */
    public byte[] getData() {
        // Results are ANDed without short-circuiting, so every item is written even after one
        // fails.
        boolean status = true;
        // Layout: 1-byte opcode at 0, 4-byte length at 1, 2-byte dataclass id at 5, 1-byte factor
        // at 7, 4-byte index at 8.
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
