/*
 * Keeps an event entry's bytes as given: parse stores the array in raw, and toBytes returns that
 * same array.
 */
package com.epson.gps.wellnesscommunication.data.menu.events;

public final class EventInfoRecord extends EventInfo {

  @Override
  public final byte[] toBytes() {
    byte[] eventBytes = raw;

    return eventBytes;
  }

  @Override
  public final Object parse(byte[] b) {
    raw = b;

    return this;
  }
}
