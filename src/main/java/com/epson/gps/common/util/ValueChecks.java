/*
 * Rejects only -1 and 0; every other value, including other negatives, passes.
 */
package com.epson.gps.common.util;

public final class ValueChecks {
	public static final boolean isValid(int value) {
		return value != -1 && value != 0;
	}
}
