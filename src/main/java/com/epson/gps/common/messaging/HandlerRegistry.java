/*
 * A SafeList of HandlerRegistration entries that adds no members of its own.
 */
package com.epson.gps.common.messaging;

import com.epson.gps.common.util.SafeList;

public final class HandlerRegistry extends SafeList<HandlerRegistration> {
}
