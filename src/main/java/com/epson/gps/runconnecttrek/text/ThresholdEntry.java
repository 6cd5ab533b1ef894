/*
 * Pairs an upper bound in milliseconds with the string resource chosen for durations at or below
 * it.
 */
package com.epson.gps.runconnecttrek.text;

final class ThresholdEntry {

    long thresholdMs;
    int labelRes;

    public ThresholdEntry(long thresholdMs, int labelRes) {
        this.thresholdMs = thresholdMs;
        this.labelRes = labelRes;
    }
}
