/*
 * Splits a track log into a 116-byte header, decoded by DeviceInfoRecord, and 20-byte
 * TrackLogPointRecord entries. parse checks the length, then decodes the header before the points.
 */
package com.epson.gps.wellnesscommunication.data.menu.tracklog;

import java.util.ArrayList;

public final class TrackLogParser extends TrackLog {
  @Override
  public final byte[] toBytes() {
    return raw;
  }

  private void parseTrackPoints() {

    // Example: 156 bytes gives (156 - 116) / 20 = 2 points, copied from offsets 116 and 136.
    int pointSize = (raw.length - 116) / 20;
    ArrayList<TrackLogPoint> array = new ArrayList<>();

    for (int i = 0; i < pointSize; i++) {
      TrackLogPoint tlp = new TrackLogPointRecord();
      byte[] b = new byte[20];
      System.arraycopy(raw, i * 20 + 116, b, 0, 20);
      tlp.parse(b);
      array.add(tlp);
    }

    points = array;
  }

  @Override
  public final Object parse(byte[] b) {
    raw = b;

    // A bare 116-byte header passes this check and yields an empty points list.
    boolean error = ((b == null) || (b.length == 0) || (b.length < 116) || ((b.length - 116) % 20 != 0));

    if (error) {
      throw new IllegalArgumentException();
    } else {
      DeviceInfo deviceInfo = new DeviceInfoRecord();
      byte[] d = new byte[116];
      System.arraycopy(raw, 0, d, 0, 116);
      header = (DeviceInfo)deviceInfo.parse(d);

      parseTrackPoints();
    }

    return this;
  }
}
