/*
 * Base for a list of lap entries under code 0x5113; subclasses fill laps by cutting raw into
 * 256-byte items.
 */
package com.epson.gps.wellnesscommunication.data.menu.laps;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

import java.util.ArrayList;

public abstract class LapList extends BaseDevice<LapList> {
  static final int LIST_ITEM_BYTES = 256;
  public ArrayList<LapInfo> laps = new ArrayList<>();

  public LapList() {
    super(0x5113);
  }
}
