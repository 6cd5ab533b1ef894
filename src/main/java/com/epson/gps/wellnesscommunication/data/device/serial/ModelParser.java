/*
 * Holds one constant, taken from SerialType.E213, for comparing against a watch's serial type. The
 * private constructor blocks instances.
 */
package com.epson.gps.wellnesscommunication.data.device.serial;

import com.epson.gps.wellnesscommunication.serialnumber.SerialType;

/**
 * The serial type (SerialNumber.type) of the watch line this app serves: the labelled variant,
 * whose models the user picks when pairing.
 */
public final class ModelParser {
    public static final int MODEL_RUN_CONNECT_TREK = SerialType.E213;

    private ModelParser() {
    }
}
