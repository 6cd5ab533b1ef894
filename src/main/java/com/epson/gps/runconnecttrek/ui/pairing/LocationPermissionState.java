/*
 * Names four location-permission states as int constants from 1 to 4, from showing a rationale up
 * to granted, and values() returns a new array in that order.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

/**
 * The location permission that scanning needs, as the pairing screen sees it. One-based.
 */
final class LocationPermissionState {
    static final int SHOW_RATIONALE = 1;
    static final int NOT_EXPLAINED = 2;
    static final int EXPLAINED = 3;
    static final int GRANTED = 4;

    private LocationPermissionState() {
    }

    static int[] values() {
        return new int[] {SHOW_RATIONALE, NOT_EXPLAINED, EXPLAINED, GRANTED};
    }
}
