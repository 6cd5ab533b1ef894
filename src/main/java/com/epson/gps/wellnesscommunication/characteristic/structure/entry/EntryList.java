/*
 * Converts a list of 12-byte entries to and from one flat buffer: toBytes copies each item's bytes
 * to offset n*12, and parse cuts the input into 12-byte slices that each new item decodes.
 */
package com.epson.gps.wellnesscommunication.characteristic.structure.entry;

import java.util.ArrayList;
import java.util.Arrays;

public final class EntryList
	extends EntryListBase
{
	@Override
	public final byte[] toBytes() {
		if (items == null) {
			return null;
		}

		// Every item overwrites its own 12 bytes, so 3 items give 36 bytes and an empty list gives
		// an empty array.
		raw = new byte[12 * items.size()];
		Arrays.fill(raw, (byte)0xFF);

		ArrayList<MenuItemBase> item = items;
		for (int n = 0; n < items.size(); n++) {
			byte[] entry = item.get(n).toBytes();
			// One item that fails to serialize makes the whole list return null.
			if (entry == null) {
				return null;
			}
			System.arraycopy(entry, 0, raw, 0 + n*12, 12);
		}
		return raw;
	}

	@Override
	public final Object parse(byte[] raw) {
		this.raw = raw;
		final int itemMax = raw.length / 12;
		final int frags   = raw.length % 12;
		// A 30-byte input (two entries plus 6 bytes) returns null and leaves items unchanged,
		// although raw is already stored.
		if (frags != 0) {
			return null;
		}

		ArrayList<MenuItemBase> items = new ArrayList<>();
		for (int n = 0; n < itemMax; n++) {
			// Every parsed entry becomes an EntryItem, whatever its bytes hold.
			MenuItemBase item = new EntryItem();
			byte[] entry = new byte[12];
			System.arraycopy(raw, 0 + n*12, entry, 0, 12);
			item.parse(entry);
			items.add(item);
		}
		this.items = items;
		return this;
	}
}
