/*
 * Decodes one 40-byte profile header by advancing an offset through the bytes: a 32-byte name
 * string, a 4-byte version, one byte each for major and minor, and a 2-byte count.
 */
package com.epson.gps.wellnesscommunication.characteristic.structure;

import com.epson.gps.wellnesscommunication.util.ByteCodec;

import java.util.Arrays;

public final class ProfileHeader
{
	protected String name = "";
	protected long   version = 0;
	protected long   major;
	protected long   minor;
	protected long   count;

	public ProfileHeader(byte[] raw) {
		int offset = 0;
		name = ByteCodec.bytesToString(Arrays.copyOfRange(raw,offset,offset+32));
		offset += 32;
		version = ByteCodec.bytesToLong(raw, offset, 4);
		offset += 4;
		major = ByteCodec.bytesToLong(raw,offset, 1);
		offset += 1;
		minor = ByteCodec.bytesToLong(raw,offset, 1);
		offset += 1;
		count = ByteCodec.bytesToLong(raw, offset, 2);
		offset += 2;
	}
}
