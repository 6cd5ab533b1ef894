package com.epson.gps.common.messaging;

/**
 * Marker type with no methods, used by queueSimpleRequest and HandlerRegistration.
 */
public interface RequestTag {
}
