/*
 * Abstract base for a message type that declares no fields of its own.
 */
package com.epson.gps.wellnesscommunication.reserved;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

public abstract class ReservedBase extends BaseDevice<ReservedBase> {
    public ReservedBase() {
        super(20737);
    }

}
