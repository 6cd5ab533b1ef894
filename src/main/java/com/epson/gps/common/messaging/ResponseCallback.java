package com.epson.gps.common.messaging;

import com.epson.gps.wellnesscommunication.ScannedDevice;

/**
 * Callback for a single ScannedDevice packet.
 */
public interface ResponseCallback {
  void onPacket(ScannedDevice packet);
}
