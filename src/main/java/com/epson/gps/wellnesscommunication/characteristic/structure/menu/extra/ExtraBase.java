/*
 * Base for the extra section; passes BaseDevice a fixed constant and adds no state.
 */
package com.epson.gps.wellnesscommunication.characteristic.structure.menu.extra;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

public abstract class ExtraBase
        extends BaseDevice<ExtraBase>
{
    public ExtraBase() {
        super(28952);
    }
}
