/*
 * Maps session summaries to DeviceSection bodies using a long key that packs maxHeartRate into the
 * high 32 bits and sessionId into the low 32. store returns the body previously held under that
 * key, and fetch returns null when the key is absent.
 */
package com.epson.gps.runconnecttrek.data;

import com.epson.gps.wellnesscommunication.data.menu.session.SessionSummary;

import java.util.HashMap;

public final class RecordMap extends HashMap<Long, com.epson.gps.wellnesscommunication.characteristic.structure.menu.device.DeviceSection> {
	public final com.epson.gps.wellnesscommunication.characteristic.structure.menu.device.DeviceSection store(SessionSummary summary, com.epson.gps.wellnesscommunication.characteristic.structure.menu.device.DeviceSection body) {
		return put(keyFor(summary), body);
	}

	public final com.epson.gps.wellnesscommunication.characteristic.structure.menu.device.DeviceSection fetch(SessionSummary summary) {
		return get(keyFor(summary));
	}

	private static final long keyFor(SessionSummary summary) {
		return packKey(summary.maxHeartRate, summary.sessionId);
	}

	private static final long packKey(long hi, long lo) {
		// Example: hi 3 and lo 7 give 0x0000000300000007; masking lo keeps a negative sessionId
		// from filling the high bits.
		return ((hi << 32) | (lo & 0xFFFFFFFFL));
	}
}
