/*
 * INITIAL is an alias for the IDLE constant, not an extra value in values().
 */
package com.epson.gps.common.messaging;

/**
 * The kind of the request DeviceTransferSession is running; IDLE when none.
 */
enum TransferType {
    IDLE, STRING, PACKET, INDEX, DATA, INT_ARRAY, TRIPLE, CALLBACK, LIST, TWO_ARRAY;

    static final TransferType INITIAL = IDLE;
}
