package com.epson.gps.common.messaging;

import com.epson.gps.wellnesscommunication.ScanResult2;

/**
 * Callback for a single ScanResult2 packet.
 */
public interface ResponseCallback {
  void onPacket(ScanResult2 packet);
}
