package com.epson.gps.common.messaging;

import android.os.Bundle;

import com.epson.gps.wellnesscommunication.ScannedDevice;

/**
 * Delivers a ScannedDevice together with a Bundle of extra values.
 */
public interface BundleCallback {
  void onResult(ScannedDevice result, Bundle bundle);
}
