/*
 * Base for one track point holding a timestamp, latitude, longitude, altitude and speed, under
 * code 0x5115 like the rest of the track log.
 */
package com.epson.gps.wellnesscommunication.data.menu.tracklog;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

public abstract class TrackLogPoint extends BaseDevice<TrackLogPoint> {
  long timestamp = 0;
  int latitude = 0;
  int longitude = 0;
  int altitude = 0;
  int speed = 0;

  public TrackLogPoint() {
    super(0x5115);
  }
}
