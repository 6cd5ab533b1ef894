package com.epson.gps.common.messaging;

import android.os.Bundle;

import com.epson.gps.wellnesscommunication.ScanResult2;

/**
 * Delivers a ScanResult2 together with a Bundle of extra values.
 */
public interface BundleCallback {
  void onResult(ScanResult2 result, Bundle bundle);
}
