/*
 * Keeps a plan detail record's raw bytes and reads the title from its first 100; toBytes hands
 * back that same array, so editing title never changes the bytes.
 */
package com.epson.gps.wellnesscommunication.protocol.record.plan.session;

import com.epson.gps.wellnesscommunication.data.BaseDevice;
import com.epson.gps.wellnesscommunication.util.ByteCodec;

import java.util.Arrays;

/**
 * A climbing plan's detail on the watch (0x711C). Like a route (DeviceSection), it starts with a
 * 100-byte name: the plan's title.
 */
public final class SessionDetail extends BaseDevice<SessionDetail> {
    public String title = "";

    public SessionDetail() {
        super(28956);
    }

    @Override
    public byte[] toBytes() {
        return raw;
    }

    @Override
    public Object parse(byte[] raw) {
        this.raw = raw;
        // copyOfRange zero-pads a record shorter than 100 bytes, and bytesToString stops at the
        // first zero, so a short record gives a short or empty title.
        title = ByteCodec.bytesToString(Arrays.copyOfRange(raw, 0, 100));
        return this;
    }
}
