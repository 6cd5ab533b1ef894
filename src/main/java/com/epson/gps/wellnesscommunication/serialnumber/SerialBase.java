/*
 * Abstract base for serial messages, holding a numeric prefix and a parsed SerialNumber.
 */
package com.epson.gps.wellnesscommunication.serialnumber;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

public abstract class SerialBase extends BaseDevice<SerialBase> {
    int prefix;

    public SerialNumber serial;

    public SerialBase() {
        super(4864);
    }

}
