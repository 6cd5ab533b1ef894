/*
 * Converts the 116-byte header between bytes and fields. The name text sits in bytes 0 to 99,
 * 4-byte values at 104 and 108, and 2-byte values at 112 and 114. parse sets the fields but leaves
 * raw untouched, while toBytes rebuilds raw from the fields each time.
 */
package com.epson.gps.wellnesscommunication.data.menu.tracklog;

import com.epson.gps.wellnesscommunication.util.ByteCodec;

import java.util.Arrays;

public final class DeviceInfoRecord extends DeviceInfo {

  public DeviceInfoRecord() {
    raw = new byte[116];
  }

  @Override
  public final byte[] toBytes() {
    byte[] deviceInfoBytes = null;

    raw = new byte[116];
    // Bytes 100 to 103 are never written afterwards, so they stay 0xFF in the output.
    Arrays.fill(raw, (byte)0xFF);
    deviceInfoBytes = ByteCodec.encodeText(productName);

    // If encodeText returns null, toBytes returns null and raw keeps only the 0xFF fill.
    if (deviceInfoBytes != null) {
      System.arraycopy(deviceInfoBytes, 0, raw, 0, 100);
      deviceInfoBytes = ByteCodec.encodeUnsigned(productId, 104);
      System.arraycopy(deviceInfoBytes, 0, raw, 104, 4);
      deviceInfoBytes = ByteCodec.encodeUnsigned(unitId, 108);
      System.arraycopy(deviceInfoBytes, 0, raw, 108, 4);
      deviceInfoBytes = ByteCodec.encodeUnsigned(version, 112);
      System.arraycopy(deviceInfoBytes, 0, raw, 112, 2);
      deviceInfoBytes = ByteCodec.encodeUnsigned(flags, 114);
      System.arraycopy(deviceInfoBytes, 0, raw, 114, 2);
      deviceInfoBytes = raw;
    }

    return deviceInfoBytes;
  }

  @Override
  public final Object parse(byte[] b) {
    productName = ByteCodec.decodeText(java.util.Arrays.copyOfRange(b, 0, 100));
    productId = (int)ByteCodec.readUnsigned(b, 104, 4);
    unitId = (int)ByteCodec.readUnsigned(b, 108, 4);
    version = (int)ByteCodec.readUnsigned(b, 112, 2);
    flags = (int)ByteCodec.readUnsigned(b, 114, 2);

    return this;
  }
}
