/*
 * Adds conversion to a primitive int array to an Integer list.
 */
package com.epson.gps.common.util;

@SuppressWarnings("serial")
public final class IntegerList extends SafeList<Integer> {
	public final int[] toIntArray() {
		int[] ints = new int[size()];
		for (int i = 0; i < ints.length; ++i) {
			// Unboxing a null element throws NullPointerException.
			ints[i] = get(i);
		}
		return ints;
	}
}
