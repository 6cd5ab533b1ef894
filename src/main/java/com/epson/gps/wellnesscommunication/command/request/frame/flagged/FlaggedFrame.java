package com.epson.gps.wellnesscommunication.command.request.frame.flagged;

import com.epson.gps.wellnesscommunication.command.request.record.DataRecord;

/**
 * <p> This provides the byte array of the request frame, upon request. First, it allocates data
 * to an internal byte buffer and then writes the items to the buffer. Fails if any one of the
 * items cannot be written to the buffer.
 *
 */
public final class FlaggedFrame extends DataRecord {

    FlaggedParams params;

    /**
     * FlaggedFrame Constructor.
     */
    public FlaggedFrame() {
        params = new FlaggedParams();
        allocate(params.getCommandSize());
    }

    /**
     * @return byte array of the frame; if writing failed the buffer is cleared
     */
    public byte[] getData() {
        // Results are ANDed without short-circuiting, so every item is written even after one
        // fails.
        boolean status = true;
        status &= writeValue(params.getCommandId(), 0, 1);
        status &= writeValue(params.getCommandSize(), 1, 4);
        status &= writeValue(params.getDataclassId(), 5, 2);
        status &= writeValue(params.getDataclassFactor(), 7, 1);
        status &= writeValue(params.index, 8, 4);
        // The flag byte follows the 4-byte index, at offset 12, after the same 8-byte header used
        // by the other frames.
        status &= writeValue(params.flag, 12, 1);
        if (!status) {
            buffer = null;
        }
        buffer.array();
        return buffer.array();
    }

}
