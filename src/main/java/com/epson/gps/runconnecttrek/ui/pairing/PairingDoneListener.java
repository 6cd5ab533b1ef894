/*
 * Told by the pair button once stored app state is cleared.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

public interface PairingDoneListener {
    void onPairingDone();
}
