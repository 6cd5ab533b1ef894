/*
 * A 12-byte entry made of three 4-byte ints. toBytes writes group, slot and flags through
 * ByteCodec, and parse reads them back from the start of the given array.
 */
package com.epson.gps.wellnesscommunication.characteristic.structure.entry;

import com.epson.gps.wellnesscommunication.util.ByteCodec;

import java.util.Arrays;

public final class EntryItem
	extends MenuItemBase
{
	public EntryItem() {
		super();
		// Starts as a zeroed 12-byte buffer; fromBytes never replaces it.
		this.raw = new byte[12];
	}

	@Override
	public final byte[] toBytes() {
		// Same layout as IndexMenuEntry: group, slot and flags at 0, 4 and 8.
		raw = new byte[12];
		Arrays.fill(raw, (byte)0xFF);

		// intToBytes with width 4 gives four bytes for each field, so the three copies together
		// cover all twelve bytes of raw.
		System.arraycopy(ByteCodec.intToBytes(this.group, 4), 0, raw, 0, 4);
		System.arraycopy(ByteCodec.intToBytes(this.slot, 4), 0, raw, 4, 4);
		System.arraycopy(ByteCodec.intToBytes(this.flags, 4), 0, raw, 8, 4);
		return raw;
	}

	@Override
	public final Object parse(byte[] raw) {

		int offset = 0;
		// The cast keeps only the low 32 bits of each decoded value.
		this.group = (int) ByteCodec.bytesToLong(raw, offset, 4);
		offset += 4;
		this.slot = (int) ByteCodec.bytesToLong(raw, offset, 4);
		offset += 4;
		this.flags = (int) ByteCodec.bytesToLong(raw, offset, 4);
		return this;
	}
}
