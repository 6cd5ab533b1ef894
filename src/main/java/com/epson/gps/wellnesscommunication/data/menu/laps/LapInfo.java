/*
 * Abstract base for one lap entry, passing code 0x5113 to BaseDevice.
 */
package com.epson.gps.wellnesscommunication.data.menu.laps;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

public abstract class LapInfo extends BaseDevice<LapInfo> {
  public LapInfo() {
    super(0x5113);
  }
}
