/*
 * Receives a DeviceInfo list; ResultListRunnable delivers one built from state arrays.
 */
package com.epson.gps.common.messaging;

import java.util.List;

public interface ListCallback {
   void onList(List<DeviceInfo> list);
}
