/*
 * Base for a list of event entries under code 0x5116; subclasses fill events by cutting raw into
 * 40-byte items.
 */
package com.epson.gps.wellnesscommunication.data.menu.events;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

import java.util.ArrayList;

public abstract class EventList extends BaseDevice<EventList> {
  static final int LIST_ITEM_BYTES = 40;
  public ArrayList<EventInfo> events = new ArrayList<>();

  public EventList() {
    super(0x5116);
  }
}
