/*
 * Base for a track log made of a device header followed by track points; header starts as an empty
 * DeviceInfoRecord until a parser replaces it.
 */
package com.epson.gps.wellnesscommunication.data.menu.tracklog;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

import java.util.ArrayList;

public abstract class TrackLog extends BaseDevice<TrackLog> {
  DeviceInfo header = new DeviceInfoRecord();
  public ArrayList<TrackLogPoint> points = new ArrayList<>();

  public TrackLog() {
    super(0x5115);
  }
}
