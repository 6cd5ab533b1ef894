/*
 * Closes streams while swallowing any exception, and reports success as a boolean.
 */
package com.epson.gps.common.util;

import java.io.InputStream;
import java.io.OutputStream;

public final class StreamCloser {
    public static boolean closeQuietly(InputStream input) {
        try {
            if (input != null) {
                input.close();
            }
            // A null stream counts as closed successfully.
            return true;
        } catch (Exception e) {
            // Any exception from close is swallowed and reported only as false.
            return false;
        }
    }

    public static boolean closeQuietly(OutputStream output) {
        try {
            if (output != null) {
                output.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
