/*
 * Decodes a fixed-layout session summary into SessionSummary fields by reading 1-, 2- and 4-byte
 * values at fixed offsets through ByteCodec. Before parse runs, raw is a zeroed 256-byte buffer
 * and the fields keep their defaults. Byte 100 is a flag byte that is read twice: once to pick the
 * distance offset and once for GPS presence. The fields read reach offset 175.
 */
package com.epson.gps.wellnesscommunication.data.menu.session;

import com.epson.gps.wellnesscommunication.util.ByteCodec;

public final class SessionSummaryParser extends SessionSummary {
  public SessionSummaryParser() {
    raw = new byte[256];
  }

  @Override
  public final byte[] toBytes() {
    return this.raw;
  }

  @Override
  public final int getValueRange() {
    // sessionId is widened as unsigned, so -1 becomes 0xFFFFFFFF and maps to FLAG_MAX. 0 keeps
    // FLAG_NONE, 1 to 9999 gives FLAG_LOW, and 10000 up to 0xFFFFFFFE gives FLAG_HIGH.
    long x = sessionId & 0xffffffffl;
    int result = DeviceSource.FLAG_NONE;

    if ((1l <= x) && (x <= 9999l)) {
      result = DeviceSource.FLAG_LOW;
    } else if ((10000l <= x) && (x <= 0xfffffffel)) {
      result = DeviceSource.FLAG_HIGH;
    } else if (0xffffffffl == x) {
      result = DeviceSource.FLAG_MAX;
    }

    return result;
  }

  @Override
  public final boolean isPaused() {
    // A 4-byte value of 0xFFFFFFFF, cast to int in parse, is the -1 tested here.
    return (sensorState == -1);
  }
  @Override
  public final Object parse(byte[] b) {
    raw = b;
    if ((raw == null) || (raw.length == 0)) {
      throw new IllegalArgumentException();
    }

    int tmp;
    tmp = (int)ByteCodec.readUnsigned(raw, 0, 1);
    // Only codes 0 and 3 get their own value; any other code falls to FLAG_OTHER.
    switch (tmp) {
    case 0:
      sport = ActivityType.FLAG_CODE_ZERO;
      break;
    case 3:
      sport = ActivityType.FLAG_CODE_THREE;
      break;
    default:
      sport = ActivityType.FLAG_OTHER;
      break;
    }

    tmp = (int)ByteCodec.readUnsigned(raw, 2, 1);
    if ((tmp & 0x01) == 0) {
      mode = FlagState.FLAG_CLEAR;
    } else {
      mode = FlagState.FLAG_SET;
    }

    hours = (int)ByteCodec.readUnsigned(raw, 4, 1);
    minutes = (int)ByteCodec.readUnsigned(raw, 5, 1);
    seconds = (int)ByteCodec.readUnsigned(raw, 6, 1);
    // Scaled by 100 so that getDurationMillis can add it directly as milliseconds.
    tenths = (int)ByteCodec.readUnsigned(raw, 7, 1) * 100;

    // bit 1 of byte 100 selects where the distance is stored
    tmp = (int)ByteCodec.readUnsigned(raw, 100, 1);
    // Example: byte 100 of 0x02 reads distance at offset 124, and 0x00 reads it at offset 8.
    if ((tmp & 0x02) == 0) {
      tmp = 8;
    } else {
      // 122 + 2 == 124
      tmp = 122 + 2;
    }
    distanceCm = ByteCodec.readUnsigned(raw, tmp, 4);

    // Elapsed and moving times are stored as seconds and scaled here to milliseconds.
    elapsedMs = ByteCodec.readUnsigned(raw, 80, 4) * 1000l;
    movingMs = ByteCodec.readUnsigned(raw, 84, 4) * 1000l;

    // Rest time is a signed 2-byte minute count; the pause time below is a one-byte minute count.
    restMs = ByteCodec.readShort(raw, 90, 2) * 60 * 1000l;

    pauseMs = ByteCodec.readUnsigned(raw, 92, 1) * 60 * 1000l;

    tmp = (int)ByteCodec.readUnsigned(raw, 100, 1);
    // hasGps is true when bit 3 (0x08) of byte 100 is clear; for example, 0x0A gives false.
    if ((tmp & 0x8) == 0) {
      hasGps = true;
    } else {
      hasGps = false;
    }

    averageHeartRate = (int)ByteCodec.readUnsigned(raw, 160, 4);
    sensorState = (int)ByteCodec.readUnsigned(raw, 164, 4);
    maxHeartRate = (int)ByteCodec.readUnsigned(raw, 168, 4);
    sessionId = (int)ByteCodec.readUnsigned(raw, 172, 4);

    return this;
  }
}
