/*
 * Abstract base for a summary entry, passing code 0x5114 to BaseDevice.
 */
package com.epson.gps.wellnesscommunication.data.menu.summary;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

public abstract class SummaryBase extends BaseDevice<SummaryBase> {
  public SummaryBase() {
    super(0x5114);
  }
}
