/*
 * Descriptor UUID written to switch characteristic notifications and indications on.
 */
package com.epson.gps.wellnesscommunication.ble;

public final class BleConstants {
	public static String CLIENT_CONFIG_UUID = "00002902-0000-1000-8000-00805f9b34fb";
}
