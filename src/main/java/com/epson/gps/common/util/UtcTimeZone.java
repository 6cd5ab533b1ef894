/*
 * A single shared UTC TimeZone instance used by the formatting code.
 */
package com.epson.gps.common.util;

import java.util.TimeZone;

public final class UtcTimeZone {
	public static final TimeZone UTC = TimeZone.getTimeZone("UTC");
}
