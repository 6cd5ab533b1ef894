/*
 * Single-method callback for signalling that pairing was updated.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

public interface PairingListener {
    void onPairingUpdated();
}
