/*
 * An int-keyed SparseArray subclass that adds no behaviour of its own.
 */
package com.epson.gps.common.util;

import android.util.SparseArray;

public final class ObjectSparseArray<E> extends SparseArray<E> {

}
