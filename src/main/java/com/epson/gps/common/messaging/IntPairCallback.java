/*
 * Receives two ints; ProgressRunnable passes position, then position minus item count.
 */
package com.epson.gps.common.messaging;

public interface IntPairCallback {
   void onIntPair(int total, int remaining);
}
