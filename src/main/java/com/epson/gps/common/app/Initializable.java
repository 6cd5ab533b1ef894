/*
 * A single query that tells whether an object has finished its setup.
 */
package com.epson.gps.common.app;

public interface Initializable {
    boolean isInitialized();
}
