/*
 * Splits a raw lap list into LapInfoRecord entries. parse checks and stores the array, then
 * parseLaps cuts it into 256-byte items and replaces laps with the new list.
 */
package com.epson.gps.wellnesscommunication.data.menu.laps;

import java.util.ArrayList;

public final class LapListParser extends LapList {
  @Override
  public final byte[] toBytes() {
    return raw;
  }

  private void parseLaps() {
    ArrayList<LapInfo> array = new ArrayList<>();
    int size = raw.length / LIST_ITEM_BYTES;

    for (int i = 0; i < size; i++) {
      LapInfo e = new LapInfoRecord();
      byte[] b = new byte[LIST_ITEM_BYTES];
      // Example: 512 bytes gives two items copied from offsets 0 and 256, each into its own
      // buffer.
      System.arraycopy(raw, i * LIST_ITEM_BYTES + 0, b, 0, LIST_ITEM_BYTES);
      e.parse(b);
      array.add(e);
    }

    laps = array;
  }

  @Override
  public final Object parse(byte[] b) {
    raw = b;

    // Null is tested first, so length is never read on null; an empty array or a length that isn't
    // a multiple of 256 is rejected.
    boolean error = ((b == null) || (b.length == 0) || (b.length % LIST_ITEM_BYTES) != 0);

    if (error) {
      throw new IllegalArgumentException();
    }

    parseLaps();
    return this;
  }
}
