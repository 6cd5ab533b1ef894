/*
 * Declaration order fixes each constant's ordinal and its place in values(), with NO_ERROR first.
 */
package com.epson.gps.common.messaging;

import com.epson.gps.wellnesscommunication.WCEventCallback;

/**
 * How a request ended when the device itself reported no error.
 */
public enum TransferError implements WCEventCallback {
    NO_ERROR, CANCEL, BUSY, TIMEOUT, NOT_FOUND_SCAN_DEVICE, NOT_FOUND_DEVICE_INFORMATION, DATA_SIZE_MISMATCH
}
