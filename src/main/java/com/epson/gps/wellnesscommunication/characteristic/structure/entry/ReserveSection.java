/*
 * Placeholder section: parse returns itself without reading its input, and toBytes only refills
 * the raw buffer the instance already holds with 0xFF.
 */
package com.epson.gps.wellnesscommunication.characteristic.structure.entry;

import java.util.Arrays;

// 空のセクション
public final class ReserveSection
	extends ReserveBase
{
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

		//
		// not implementation yet
		//

		return this;
	}
}
