/*
 * Abstract base for one event entry, passing code 0x5116 to BaseDevice.
 */
package com.epson.gps.wellnesscommunication.data.menu.events;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

public abstract class EventInfo extends BaseDevice<EventInfo> {
  public EventInfo() {
    super(0x5116);
  }
}
