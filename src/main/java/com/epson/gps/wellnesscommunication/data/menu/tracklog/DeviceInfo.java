/*
 * Base for the 116-byte header at the start of a track log, holding a product name, two ids, a
 * version and flags under code 0x5115.
 */
package com.epson.gps.wellnesscommunication.data.menu.tracklog;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

public abstract class DeviceInfo extends BaseDevice<DeviceInfo> {
  String productName = "";
  int productId = 0;
  int unitId = 0;
  int version = 0;
  int flags = 0;

  public DeviceInfo() {
    super(0x5115);
  }
}
