/*
 * Splits a raw event list into EventInfoRecord entries. parse checks and stores the array, then
 * parseEvents cuts it into 40-byte items and replaces events with the new list.
 */
package com.epson.gps.wellnesscommunication.data.menu.events;

import java.util.ArrayList;

public final class EventListParser extends EventList {

  @Override
  public final byte[] toBytes() {
    return raw;
  }

  private void parseEvents() {
    int size = raw.length / LIST_ITEM_BYTES;
    ArrayList<EventInfo> array = new ArrayList<>();

    for (int i = 0; i < size; i++) {
      EventInfo e = new EventInfoRecord();
      byte[] b = new byte[LIST_ITEM_BYTES];
      // Example: 120 bytes gives three items copied from offsets 0, 40 and 80, each into its own
      // buffer.
      System.arraycopy(raw, i * LIST_ITEM_BYTES + 0, b, 0, LIST_ITEM_BYTES);
      e.parse(b);
      array.add(e);
    }

    events = array;
  }

  @Override
  public final Object parse(byte[] b) {
    raw = b;

    // Null is tested first, so length is never read on null; an empty array or a length that isn't
    // a multiple of 40, such as 100, is rejected.
    boolean error = ((b == null) || (b.length == 0) || (b.length % LIST_ITEM_BYTES) != 0);

    if (error) {
      throw new IllegalArgumentException();
    }

    parseEvents();
    return this;
  }
}
