/*
 * Decodes a 20-byte record header as five 4-byte fields read in order: start, end, width, height,
 * depth.
 */
package com.epson.gps.wellnesscommunication.characteristic.structure;

import com.epson.gps.wellnesscommunication.util.ByteCodec;

public final class RecordHeader
{
	protected long start = 0;
	protected long end = 0;
	/**
	 * The -1 defaults never survive, since the constructor overwrites all five fields.
	 */
	protected long width = -1;
	protected long height = -1;
	protected long depth = -1;

	public RecordHeader(byte[] raw) {
		int offset = 0;
		start = ByteCodec.bytesToLong(raw, offset, 4);
		offset += 4;
		end = ByteCodec.bytesToLong(raw, offset, 4);
		offset += 4;
		width = ByteCodec.bytesToLong(raw, offset, 4);
		offset += 4;
		height = ByteCodec.bytesToLong(raw, offset, 4);
		offset += 4;
		depth = ByteCodec.bytesToLong(raw, offset, 4);
	}
}
