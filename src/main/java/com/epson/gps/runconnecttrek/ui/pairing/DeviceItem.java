/*
 * Pairs a scanned device with the extras bundle reported alongside it, and treats two items as the
 * same list entry when their local name and address match.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

import android.os.Bundle;

import com.epson.gps.common.util.StringUtils;
import com.epson.gps.wellnesscommunication.ScannedDevice;

final class DeviceItem {
    public final ScannedDevice device;
    public final Bundle extras;

    public DeviceItem(final ScannedDevice device, final Bundle extras) {
        this.device = device;
        this.extras = extras;
    }

    public final String getLocalName() {
        // A missing LocalName key yields an empty string rather than null.
        return this.extras.getString("LocalName", "");
    }

    private String getAddress() {
        return this.device.device.getAddress();
    }

    @Override
    public final boolean equals(final Object other) {
        if (!(other instanceof DeviceItem)) {
            return false;
        }
        final DeviceItem deviceItem = (DeviceItem)other;
        // Both the local name and the address must match under equalsIgnoreEmpty; anything that is
        // not a DeviceItem, including null, compares unequal.
        return StringUtils.equalsIgnoreEmpty(this.getLocalName(), deviceItem.getLocalName()) && StringUtils.equalsIgnoreEmpty(this.getAddress(), deviceItem.getAddress());
    }
}
