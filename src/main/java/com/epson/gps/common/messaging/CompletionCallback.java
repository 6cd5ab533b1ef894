/*
 * No-argument callback; MessageClient.registerCallback queues one together with a Looper.
 */
package com.epson.gps.common.messaging;

public interface CompletionCallback {
  void onDone();
}
