/*
 * Checks strings for blankness and compares dotted version strings numerically, one part at a
 * time. Each version part is cleaned of non-digit characters and parsed as a BigDecimal before
 * comparing.
 */
package com.epson.gps.common.util;

import java.math.BigDecimal;

public final class StringUtils {
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * 文字列がブランクかをチェックします。
	 *
	 * @return 文字列がブランクの場合はtrue、それ以外はfalse。
	 */
	public static boolean isBlank(String input) {
		// trim strips every character up to U+0020, so tabs and line breaks alone count as blank.
		return (input == null) ? true : input.trim().length() == 0;
	}

	/**
	 * 文字列がブランクかをチェックします。
	 *
	 * @return 文字列がブランクの場合はtrue、それ以外はfalse。
	 */
	public static boolean isBlank(CharSequence input) {
		return (input == null) ? true : input.toString().trim().length() == 0;
	}

	/**
	 * null, "" and whitespace-only strings all compare equal. Non-blank strings are compared
	 * exactly, so " a" does not equal "a".
	 */
	public static boolean equalsIgnoreEmpty(String value0, String value1) {
		final String v0 = isBlank(value0) ? "" : value0;
		final String v1 = isBlank(value1) ? "" : value1;
		return v0.equals(v1);
	}

	/**
	 * バージョンを比較します。
	 * ドットの数が違う場合も気にしません。
	 * 例）
	 * 1.2.3 > 1.1.5
	 * 1.0.0 > 0.9.9
	 * 1.0 == 1.0.0
	 */
	public static int compareVersions(String string0, String string1) {
		// Compared part by part, so 1.10 ranks above 1.9; a missing part counts as 0.
		final String[] parts0 = isBlank(string0) ? new String[0] : string0.split("[\\.]", -1);
		final String[] parts1 = isBlank(string1) ? new String[0] : string1.split("[\\.]", -1);
		// "1.2" against "1.2.1" reaches i = 2, compares "0" with "1", and returns a negative
		// value.
		for (int i = 0; i < Math.max(parts0.length, parts1.length); i++) {
			BigDecimal decimal0 = toBigDecimal(i < parts0.length ? parts0[i] : "0");
			BigDecimal decimal1 = toBigDecimal(i < parts1.length ? parts1[i] : "0");
			final int result = decimal0.compareTo(decimal1);
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}

	private static BigDecimal toBigDecimal(String string) {
		// "1.2.3" の場合、最初のドットだけを残して "1.23" にして、BigDecimalのインスタンスを生成します。
		if (isBlank(string)) {
            string = "0";
        }
        // 英字等を除去して、ドットとそれ以外の数字のみの文字列にする。
        string = string.replaceAll("[^0-9\\.]", "");
		final String[] splitStrings = string.split("[\\.]", -1);
		final StringBuffer sb = new StringBuffer(splitStrings[0]);
		if (splitStrings.length > 1) {
			sb.append(".");
		}
		for (int i = 1; i < splitStrings.length; i++) {
			sb.append(splitStrings[i]);
		}
        // The empty text left by a part with no digits makes this throw NumberFormatException.
        return new BigDecimal(sb.toString());
	}

}
