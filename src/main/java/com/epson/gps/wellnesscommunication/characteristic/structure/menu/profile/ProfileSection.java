/*
 * Reads a profile block made of a 4-byte count followed by 40-byte ProfileHeader records. parse
 * keeps the count in sectionCount and rebuilds entries from the records, while toBytes only
 * refills raw with 0xFF.
 */
package com.epson.gps.wellnesscommunication.characteristic.structure.menu.profile;

import com.epson.gps.wellnesscommunication.characteristic.structure.ProfileHeader;
import com.epson.gps.wellnesscommunication.util.ByteCodec;

import java.util.ArrayList;
import java.util.Arrays;

// データ構造用
//
// プロファイル情報を読み書きするためのcharacteristicの実装。
//
public final class ProfileSection
	extends SectionBase
{
	private int sectionCount = 0;
	private ArrayList<ProfileHeader> entries = new ArrayList<>();

	public ProfileSection(int sectionIndex) {
		super(sectionIndex);
	}

	@Override
	public final byte[] toBytes() {

		//
		// not implementation yet
		//

		Arrays.fill(raw, (byte)0xFF);
		return raw;
	}

	@Override
	public final Object parse(byte[] raw) {
		this.raw = raw;
		entries.clear();
		int offset = 0;
		sectionCount = (int) ByteCodec.bytesToLong(raw, offset, 4);
		offset += 4;
		// Records are counted from the length, not from sectionCount, so 84 bytes give (84-4)/40 =
		// 2 headers and a short tail is dropped.
		final int entryCount = (raw.length-4)/40;
		for (int n = 0; n < entryCount; n++) {
			offset = 4 + n*40;
			byte[] headerBytes = Arrays.copyOfRange(raw, offset, offset+40);
			ProfileHeader header = new ProfileHeader(headerBytes);
			entries.add(header);
		}
		return this;
	}
}
