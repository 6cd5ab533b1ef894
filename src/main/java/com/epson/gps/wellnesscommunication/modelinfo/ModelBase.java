/*
 * Abstract base holding the model text fields: product name, firmware, boot and hardware versions,
 * and region code, where productName and regionCode are package-private.
 */
package com.epson.gps.wellnesscommunication.modelinfo;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

public abstract class ModelBase extends BaseDevice<ModelBase> {
    String productName;

    public String firmwareVersion;

    public String bootVersion;

    public String hardwareVersion;

    String regionCode;

    public ModelBase() {
        super(4353);
    }
}
