/*
 * Receives an id array and a value array; queueIntArrayRequest takes one.
 */
package com.epson.gps.common.messaging;

public interface IntArraysCallback {
   void onIntArrays(int[] ids, int[] values);
}
