package com.epson.gps.runconnecttrek.data;

import com.epson.gps.wellnesscommunication.data.menu.session.SessionSummary;

import java.util.HashMap;

public final class RecordMap extends HashMap<Long, com.epson.gps.wellnesscommunication.command.config.index.record.IndexRecord> {
	public final com.epson.gps.wellnesscommunication.command.config.index.record.IndexRecord store(SessionSummary summary, com.epson.gps.wellnesscommunication.command.config.index.record.IndexRecord body) {
		return put(keyFor(summary), body);
	}

	public final com.epson.gps.wellnesscommunication.command.config.index.record.IndexRecord fetch(SessionSummary summary) {
		return get(keyFor(summary));
	}

	/**
	 * Summaries with equal maxHeartRate and sessionId share one entry.
	 */
	private static final long keyFor(SessionSummary summary) {
		return packKey(summary.maxHeartRate, summary.sessionId);
	}

	/**
	 * hi fills the upper 32 bits. Masking lo stops its sign extension. Example: hi=1, lo=-1 gives
	 * 0x00000001FFFFFFFF.
	 */
	private static final long packKey(long hi, long lo) {
		return ((hi << 32) | (lo & 0xFFFFFFFFL));
	}
}
