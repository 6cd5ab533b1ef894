/*
 * Maps session summaries to SessionDetail bodies using the same key scheme as RecordMap, with
 * maxHeartRate in the high 32 bits and sessionId in the low 32. store returns the replaced body,
 * and fetch returns null for an unknown summary.
 */
package com.epson.gps.runconnecttrek.data;

import com.epson.gps.wellnesscommunication.data.menu.session.SessionSummary;

import java.util.HashMap;

public final class SummaryMap extends HashMap<Long, com.epson.gps.wellnesscommunication.protocol.record.plan.session.SessionDetail> {
	public final com.epson.gps.wellnesscommunication.protocol.record.plan.session.SessionDetail store(SessionSummary summary,
			com.epson.gps.wellnesscommunication.protocol.record.plan.session.SessionDetail body) {
		return put(keyFor(summary), body);
	}

	public final com.epson.gps.wellnesscommunication.protocol.record.plan.session.SessionDetail fetch(SessionSummary summary) {
		return get(keyFor(summary));
	}

	private static final long keyFor(SessionSummary summary) {
		return packKey(summary.maxHeartRate, summary.sessionId);
	}

	private static final long packKey(long hi, long lo) {
		// Example: hi 1 and lo -1 give 0x00000001FFFFFFFF, because the mask keeps lo to 32 bits.
		return ((hi << 32) | (lo & 0xFFFFFFFFL));
	}
}
