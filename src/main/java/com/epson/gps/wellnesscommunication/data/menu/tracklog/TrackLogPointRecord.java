/*
 * Converts a 20-byte track point between bytes and fields: five 4-byte values in the order
 * timestamp, latitude, longitude, altitude, speed. parse sets the fields without touching raw, and
 * toBytes builds a fresh raw from the fields.
 */
package com.epson.gps.wellnesscommunication.data.menu.tracklog;

import com.epson.gps.wellnesscommunication.util.ByteCodec;

import java.util.Arrays;

public final class TrackLogPointRecord extends TrackLogPoint {

  public TrackLogPointRecord() {
    raw = new byte[20];
  }

  @Override
  public final byte[] toBytes() {
    byte[] value = null;

    raw = new byte[20];
    Arrays.fill(raw, (byte)0xFF);
    value = ByteCodec.encodeUnsigned(timestamp, 0);
    System.arraycopy(value, 0, raw, 0, 4);
    value = ByteCodec.encodeUnsigned(latitude, 4);
    System.arraycopy(value, 0, raw, 4, 4);
    value = ByteCodec.encodeUnsigned(longitude, 8);
    System.arraycopy(value, 0, raw, 8, 4);
    value = ByteCodec.encodeUnsigned(altitude, 12);
    System.arraycopy(value, 0, raw, 12, 4);
    value = ByteCodec.encodeUnsigned(speed, 16);
    System.arraycopy(value, 0, raw, 16, 4);
    value = raw;

    return value;
  }

  @Override
  public final Object parse(byte[] b) {
    // timestamp keeps the long that is read, while the other four values are cast to int.
    timestamp = ByteCodec.readUnsigned(b, 0, 4);
    latitude = (int)ByteCodec.readUnsigned(b, 4, 4);
    longitude = (int)ByteCodec.readUnsigned(b, 8, 4);
    altitude = (int)ByteCodec.readUnsigned(b, 12, 4);
    speed = (int)ByteCodec.readUnsigned(b, 16, 4);

    return this;
  }
}
