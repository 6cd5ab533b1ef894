/*
 * A read-only view that joins an IndexMenuItem and a DeviceSection. The label comes from the
 * section's name, and group, slot and flags come from the index item.
 */
package com.epson.gps.wellnesscommunication.data.menu.index.item;

import com.epson.gps.wellnesscommunication.characteristic.structure.menu.IndexMenuItem;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.device.DeviceSection;

/**
 * A route on the watch: its place in the route index (group, slot, flags) and its record.
 */
public final class RouteEntry {
    private final IndexMenuItem index;
    private final DeviceSection route;

    /**
     * Neither argument is checked, so a null one fails only when a getter that uses it is called.
     */
    public RouteEntry(IndexMenuItem index, DeviceSection route) {
        this.index = index;
        this.route = route;
    }

    public String getLabel() {
        return route.getName();
    }

    public int getGroup() {
        return index.getGroup();
    }

    public int getSlot() {
        return index.getSlot();
    }

    public int getFlags() {
        return index.getFlags();
    }
}
