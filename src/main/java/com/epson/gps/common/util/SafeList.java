/*
 * An ArrayList whose first, last and remove-first methods return null on an empty list instead of
 * throwing. A null element gives the same null result.
 */
package com.epson.gps.common.util;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class SafeList<E> extends ArrayList<E> {
	public final E first() {
		return isEmpty() ? null : get(0);
	}

	public final E last() {
		return isEmpty() ? null : get(size() - 1);
	}

	public final E removeFirstOrNull() {
		return isEmpty() ? null : remove(0);
	}
}
