/*
 * Keeps a lap entry's bytes as given: parse stores the array in raw, and toBytes returns that same
 * array.
 */
package com.epson.gps.wellnesscommunication.data.menu.laps;

public final class LapInfoRecord extends LapInfo {
  @Override
  public final byte[] toBytes() {
    byte[] lapBytes = raw;

    return lapBytes;
  }

  @Override
  public final Object parse(byte[] b) {
    raw = b;

    return this;
  }
}
