/*
 * Adapts scan results from API 21 onward to BleManager.onLeScan, passing device, RSSI and raw
 * advertising bytes so both scan paths share one filter and parser; results without a scan record
 * are dropped.
 */
package com.epson.gps.wellnesscommunication.ble;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

final class ScanResultCallback extends ScanCallback {

    final BleManager scanner;

    ScanResultCallback(BleManager owner) {
        super();
        this.scanner = owner;
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        ScanRecord scanRecord = result.getScanRecord();

        // Return without further work if the scan record is null
        if(scanRecord == null) {

            return;
        }

        scanner.onLeScan(result.getDevice(),
                result.getRssi(),
                scanRecord.getBytes());
    }

}
