/*
 * Turns a numeric command type into a request payload and hands it to the Bluetooth layer.
 * buildPayload picks the record or frame class for the type. sendCommand then records a state with
 * GattManager and chooses a route. Type 5 goes through the BlockTransfer parser, payloads of up to
 * 18 bytes go out as one 20-byte frame, and longer ones are split into two frames. Call bind
 * before the frame routes and bindCallbacks before type 5.
 */
package com.epson.gps.wellnesscommunication.request;

import com.epson.gps.wellnesscommunication.ErrorListener;
import com.epson.gps.wellnesscommunication.FourArgListener;
import com.epson.gps.wellnesscommunication.ble.BleManager;
import com.epson.gps.wellnesscommunication.ble.GattManager;
import com.epson.gps.wellnesscommunication.command.DataCallback;
import com.epson.gps.wellnesscommunication.command.request.record.blob.BlobRecord;
import com.epson.gps.wellnesscommunication.command.request.frame.filter.FilterFrame;
import com.epson.gps.wellnesscommunication.command.request.frame.flagged.FlaggedFrame;
import com.epson.gps.wellnesscommunication.command.request.record.index.IndexRecord;
import com.epson.gps.wellnesscommunication.command.request.frame.index.IndexFrame;
import com.epson.gps.wellnesscommunication.command.request.record.offset.OffsetRecord;
import com.epson.gps.wellnesscommunication.command.request.frame.plain.PlainFrame;
import com.epson.gps.wellnesscommunication.command.request.frame.record.RecordFrame;
import com.epson.gps.wellnesscommunication.response.BlockTransfer;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class RequestSender {
    DataCallback session = null;
    FourArgListener callback = null;
    ErrorListener sendHandler = null;
    ErrorListener replyHandler = null;
    /**
     * One transfer object per sender, reused by every type-5 send; its listeners are reset on each
     * call.
     */
    BlockTransfer parser = new BlockTransfer();

    /**
     * Returns 0 when a payload was built and handed on, and -1 when the type has no payload. In
     * the -1 case no state is set and nothing is sent.
     */
    public final int sendCommand(int commandType) {
        byte[] packet = buildPayload(commandType);
        int result = 0;
        if (packet != null) {
            // Type 5 carries a BlobRecord, whose size grows with BlobConstants.data, so it goes to
            // the transfer parser instead of being framed here.
            if (commandType == 5) {
                GattManager.setState((byte) 33);
                this.parser.setListeners(callback, replyHandler, sendHandler);
                this.parser.start(packet);
            } else {
                GattManager.setState((byte) 32);
                // Payloads longer than 18 bytes are sent as two frames
                if (packet.length > 18) {
                    // A frame holds two lead bytes plus 18 data bytes, so 18 is the split point.
                    // For a 20-byte OffsetRecord the first frame takes bytes 0 to 17 and the
                    // second bytes 18 and 19.
                    byte[] first = padPacketWithType(Arrays.copyOf(packet, 18), 0);
                    byte[] tail = new byte[2];
                    System.arraycopy(packet, 18, tail, 0, 2);
                    byte[] second = padPacketWithType(tail, 2);
                    byte[] header = new byte[]{15, 0};
                    // The two-frame route uses a different two-byte header from the single-frame
                    // route below.
                    BleManager.authenticateWithKey(header, first, second, this.session, this.sendHandler);
                } else {
                    // Example: a 12-byte IndexRecord becomes the lead byte, the length 12, the 12
                    // record bytes and six filler bytes.
                    byte[] wrapped = onPacket(packet);
                    byte[] header = new byte[]{20, 0};
                    BleManager.authenticate(header, wrapped, this.session, this.sendHandler);
                }
            }
        } else {
            result = -1;
        }

        return result;
    }

    /**
     * Supplies the session and send handler for the framed routes. sendHandler is shared with
     * bindCallbacks, so whichever runs last sets it.
     */
    public final void bind(DataCallback session, ErrorListener sendHandler) {
        this.session = session;
        this.sendHandler = sendHandler;
    }

    /**
     * Supplies the listeners handed to the parser on the type-5 route.
     */
    public final void bindCallbacks(FourArgListener callback, ErrorListener sendHandler, ErrorListener replyHandler) {
        this.callback = callback;
        this.sendHandler = sendHandler;
        this.replyHandler = replyHandler;
    }

    /**
     * Maps types 0 to 9 to a freshly built payload and any other type to null. Types 2 and 6 both
     * build a RecordFrame. Types 3 and 7 both build an OffsetRecord from the current
     * OffsetConstants.
     */
    private static byte[] buildPayload(int commandType) {
        byte[] payload;
        switch(commandType) {
            case 0:
                payload = (new FlaggedFrame()).getData();
                break;
            case 1:
                payload = (new FilterFrame()).getData();
                break;
            case 2:
                payload = (new RecordFrame()).getData();
                break;
            case 3:
                payload = (new OffsetRecord()).toBytes();
                break;
            case 4:
                payload = (new PlainFrame()).getData();
                break;
            case 5:
                payload = (new BlobRecord()).toBytes();
                break;
            case 6:
                payload = (new RecordFrame()).getData();
                break;
            case 7:
                payload = (new OffsetRecord()).toBytes();
                break;
            case 8:
                payload = (new IndexFrame()).getData();
                break;
            case 9:
                payload = (new IndexRecord()).toBytes();
                break;
            default:
                payload = null;
        }

        return payload;
    }

    /**
     * Builds a 20-byte frame: a fixed lead byte, the data length as one byte, the data, then
     * filler through byte 19. More than 18 data bytes would overflow the buffer on the relative
     * put, and sendCommand only calls this within that bound.
     */
    private static byte[] onPacket(byte[] data) {
        ByteBuffer frame = ByteBuffer.allocate(20);
        frame.put((byte)-64);
        frame.put((byte)data.length);
        frame.put(data);

        // Pad the rest of the frame with 0xAA
        for(int i = data.length + 2; i < 20; ++i) {
            frame.put(i, (byte)-86);
        }

        return frame.array();
    }

    /**
     * Same 20-byte layout as onPacket, but type picks the lead byte. Types 0 and 1 each have their
     * own value and any other type gets a third. sendCommand passes 0 for the first part and 2 for
     * the second.
     */
    private static byte[] padPacketWithType(byte[] data, int type) {
        ByteBuffer frame = ByteBuffer.allocate(20);
        if (type == 0) {
            frame.put((byte)-128);
        } else if (type == 1) {
            frame.put((byte)0);
        } else {
            frame.put((byte)66);
        }

        frame.put((byte)data.length);
        frame.put(data);

        // Pad the rest of the frame with 0xAA
        for(int i = data.length + 2; i < 20; ++i) {
            frame.put(i, (byte)-86);
        }

        return frame.array();
    }
}
