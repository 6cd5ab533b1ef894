/*
 * Receives a data class id, a byte buffer, its size and a flag; DataSendRunnable fills these from
 * session state.
 */
package com.epson.gps.common.messaging;

public interface DataCallback {
   void onData(int dataClassId, byte[] data, int size, boolean flag);
}
