/*
 * Holds the decoded fields of one session summary under code 0x5112, which a parser subclass
 * fills. Duration is kept both as an hours, minutes and seconds split and as millisecond totals.
 */
package com.epson.gps.wellnesscommunication.data.menu.session;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

public abstract class SessionSummary extends BaseDevice<SessionSummary> {
  public int sport = ActivityType.FLAG_OTHER;
  /**
   * Stays FLAG_INVALID until a parser sets it to FLAG_CLEAR or FLAG_SET.
   */
  public int mode = FlagState.FLAG_INVALID;
  public int hours = 0;
  public int minutes = 0;
  public int seconds = 0;
  int tenths = 0;
  public long distanceCm = 0;
  public long elapsedMs = 0;
  long movingMs = 0;
  public long restMs = 0;
  public long pauseMs = 0;
  public boolean hasGps = false;
  public int averageHeartRate = 0;
  public int sensorState = 0;
  public int maxHeartRate = 0;
  public int sessionId = 0;

  public SessionSummary() {
    super(0x5112);
  }

  /**
   * Returns the total in milliseconds. Tenths already holds milliseconds (raw byte times 100), so
   * 1:02:03 with a raw byte of 4 gives 3,723,400.
   */
  public final long getDurationMillis() {
    // The parser reads hours from one byte, so hours*60*60 fits in an int before the long
    // multiply.
    return hours * 60 * 60 * 1000l + minutes * 60 * 1000l + seconds * 1000l
        + tenths;
  }

  public abstract boolean isPaused();

  public abstract int getValueRange();
}
