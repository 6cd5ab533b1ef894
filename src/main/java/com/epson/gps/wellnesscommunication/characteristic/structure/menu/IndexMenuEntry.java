/*
 * Concrete 12-byte menu entry that stores group, slot and flags as four bytes each at offsets 0, 4
 * and 8, with equality based on those three values.
 */
package com.epson.gps.wellnesscommunication.characteristic.structure.menu;

import com.epson.gps.wellnesscommunication.util.ByteCodec;

import java.util.Arrays;

public final class IndexMenuEntry
	extends IndexMenuItem
{
	public IndexMenuEntry() {
		super();
	}

	@Override
	public final boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false.
		if (!(o instanceof IndexMenuEntry)) {
			return false;
		}
		IndexMenuEntry epm = (IndexMenuEntry)o;
		if (this.group == epm.group &&
		    this.slot == epm.slot &&
		    this.flags == epm.flags) {
			return true;
		}
		return false;
	}

	@Override
	public final byte[] toBytes() {
		// A new buffer is made on each call, and the three copies overwrite all 12 bytes.
		raw = new byte[12];
		Arrays.fill(raw, (byte)0xFF);

		System.arraycopy(ByteCodec.intToBytes(this.getGroup(), 4), 0, raw, 0, 4);
		System.arraycopy(ByteCodec.intToBytes(this.getSlot(), 4), 0, raw, 4, 4);
		System.arraycopy(ByteCodec.intToBytes(this.getFlags(), 4), 0, raw, 8, 4);
		return raw;
	}

	@Override
	public final Object parse(byte[] raw) {
		this.raw = raw;
		int offset = 0;
		// The cast keeps only the low 32 bits of each decoded long.
		this.setGroup((int) ByteCodec.bytesToLong(raw, offset, 4));
		offset += 4;
		this.setSlot((int) ByteCodec.bytesToLong(raw, offset, 4));
		offset += 4;
		this.setFlags((int) ByteCodec.bytesToLong(raw, offset, 4));
		return this;
	}
}
