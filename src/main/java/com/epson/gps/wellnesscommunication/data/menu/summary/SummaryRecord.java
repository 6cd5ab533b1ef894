/*
 * Keeps a summary entry's bytes as given: parse stores the array in raw, and toBytes returns that
 * same array.
 */
package com.epson.gps.wellnesscommunication.data.menu.summary;

public final class SummaryRecord extends SummaryBase {

  @Override
  public final byte[] toBytes() {
    byte[] summaryBytes = raw;

    return summaryBytes;
  }

  @Override
  public final Object parse(byte[] b) {
    raw = b;

    return this;
  }
}
