/*
 * Package-private states that carry no data; INITIAL is first, with ordinal 0.
 */
package com.epson.gps.common.messaging;

/**
 * Where the running request stands.
 */
enum TransferStep {
    INITIAL, ACTIVE, STARTING, CANCELLING, REGISTERING, FAILED, DONE
}
