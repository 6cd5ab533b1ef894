package com.epson.gps.common.messaging;

/**
 * Marker type with no methods, stored in RequestState.requestTag.
 */
public interface RequestOptions {
}
