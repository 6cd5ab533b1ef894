/*
 * Defines four int states from 1 to 4. SEARCHING and SELECTED are aliases with the same values as
 * SCANNING and CONNECTING, so values() lists only the four distinct codes, and a switch cannot use
 * an alias and its target as separate cases.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

/**
 * Where the pairing screen stands: idle, scanning for watches, connecting to the chosen one, or
 * stopping. One-based, as PairingSwitchMaps indexes by the state minus one.
 */
final class PairingState {
    static final int IDLE = 1;
    static final int SCANNING = 2;
    static final int SEARCHING = SCANNING;
    static final int CONNECTING = 3;
    static final int SELECTED = CONNECTING;
    static final int STOPPING = 4;

    private PairingState() {
    }

    static int[] values() {
        return new int[] {IDLE, SCANNING, CONNECTING, STOPPING};
    }
}
