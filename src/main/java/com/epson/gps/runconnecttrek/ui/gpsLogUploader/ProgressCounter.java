/*
 * Mutable progress record; ChunkReceiver adds pending bytes into startOffset of the shared
 * instance.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

final class ProgressCounter {
    ProgressCounter() {}
    int flags;
    int startOffset;
    int endOffset;
    int count;
    long timestamp;

    @Override
    public final String toString() {
        return super.toString();
    }
}
