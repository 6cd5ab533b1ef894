/*
 * A 116-byte device section: a 100-byte name, a 4-byte mode and level at offsets 104 and 108, and
 * a 2-byte channel and priority at 112 and 114, which parse may find followed by 20-byte
 * RecordHeader records. toBytes writes only the fixed part.
 */
package com.epson.gps.wellnesscommunication.characteristic.structure.menu.device;

import com.epson.gps.wellnesscommunication.characteristic.structure.RecordHeader;
import com.epson.gps.wellnesscommunication.util.ByteCodec;

import java.util.ArrayList;
import java.util.Arrays;

//データ構造用
public final class DeviceSection
	extends DeviceSectionBase
{
	protected String            name      = "";
	protected int               mode      = 0;
	protected int               level     = 0;
	protected int               channel   = 0;
	protected int               priority  = 0;
	/**
	 * Only parse fills this list, clearing it first; toBytes never writes it back.
	 */
	protected ArrayList<RecordHeader> subItems  = new ArrayList<>();

	public DeviceSection(int sectionIndex) {
		super(sectionIndex);
	}

	@Override
	public final byte[] toBytes() {
		raw = new byte[116];
		// Bytes 100 to 103 are never written, so they stay 0xFF.
		Arrays.fill(raw, (byte)0xFF);

		final byte[] name = ByteCodec.stringToBytes(this.name);
		// A name that cannot be encoded makes serialization return null.
		if (name == null) {
			return null;
		}
		System.arraycopy(name, 0, raw, 0, 100);
		System.arraycopy(ByteCodec.intToBytes(this.mode,     104), 0, raw, 104, 4);
		System.arraycopy(ByteCodec.intToBytes(this.level,    108), 0, raw, 108, 4);
		System.arraycopy(ByteCodec.intToBytes(this.channel,  112), 0, raw, 112, 2);
		System.arraycopy(ByteCodec.intToBytes(this.priority, 114), 0, raw, 114, 2);

		return raw;
	}

	@Override
	public final String getName() {
		return this.name;
	}
	@Override
	public final int getMode() {
		return this.mode;
	}
	@Override
	public final int getLevel() {
		return this.level;
	}

	@Override
	public final Object parse(byte[] raw) {
		this.raw = raw;
		subItems.clear();
		int offset = 0;
		this.name = ByteCodec.bytesToString(Arrays.copyOfRange(raw,offset,offset+100));
		offset += 100;

		// Skips bytes 100 to 103, the gap that toBytes leaves at 0xFF.
		offset += 4;
		this.mode     = (int) ByteCodec.bytesToLong(raw, offset, 4); offset += 4;
		this.level    = (int) ByteCodec.bytesToLong(raw, offset, 4); offset += 4;
		this.channel  = (int) ByteCodec.bytesToLong(raw, offset, 2); offset += 2;
		this.priority = (int) ByteCodec.bytesToLong(raw, offset, 2); offset += 2;

		// Trailing bytes become 20-byte records, so 156 bytes give (156-116)/20 = 2 headers and a
		// partial last record is dropped.
		final int sectionCount = (raw.length-116)/20;
		for (int n = 0; n < sectionCount; n++) {
			offset = 116+n*20;
			byte[] section = Arrays.copyOfRange(raw,offset, offset+20);
			RecordHeader header = new RecordHeader(section);
			subItems.add(header);
		}
		return this;
	}
}
