/*
 * Marker interface with no methods, held as RequestState.subscriber.
 */
package com.epson.gps.common.messaging;

public interface EventSubscriber {
}
