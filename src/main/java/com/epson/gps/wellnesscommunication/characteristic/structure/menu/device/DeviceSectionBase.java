/*
 * An abstract record type whose subclasses supply a name, a mode and a level. The section index is
 * passed to BaseDevice as the record's type id.
 */
package com.epson.gps.wellnesscommunication.characteristic.structure.menu.device;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

/**
 * A route on the watch (0x7115; the high bits of the id select the record set).
 */
public abstract class DeviceSectionBase extends BaseDevice<DeviceSectionBase> {
    public DeviceSectionBase(int sectionIndex) {
        super(sectionIndex);
    }

    public abstract String getName();

    public abstract int getMode();

    public abstract int getLevel();
}
