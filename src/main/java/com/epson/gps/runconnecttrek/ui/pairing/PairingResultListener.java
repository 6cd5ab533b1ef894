/*
 * Receives the end of a device search and acts on the fragment's pairingState, mapped through
 * PairingSwitchMaps.pairingStates. A finished scan shows the devices it found or, when none were
 * found, the failure dialog. A CONNECTING state starts the connection, and a STOPPING state ends
 * pairing with an error.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

import com.epson.gps.common.messaging.ClientCallback;
import com.epson.gps.wellnesscommunication.WCEventCallback;

/**
 * The callback on the end of the device search.
 */
final class PairingResultListener implements ClientCallback
{

    /** the owner */
    final PairingFragment owner;

    /**
     * Constructor
     * @param owner the owner
     */
	PairingResultListener (final PairingFragment owner)
    {
		this.owner = owner;
    }

    @Override
	public final void onClientReady (final WCEventCallback client)
    {
        // Example: with pairingState SCANNING, pairingStates[SCANNING - 1] is 2, so case 2 runs;
        // IDLE maps to 1 and reaches default, doing nothing.
        switch (PairingSwitchMaps.pairingStates[this.owner.pairingState - 1])
        {
          case 2:
            // scan is completed
            if (this.owner.adapter.isEmpty())
            {
                this.owner.pairingState = PairingState.STOPPING;
                PairingFragment.removeFooter (this.owner);
                PairingFragment.showAlertDialog (this.owner, "FragmentPairing:ERROR_UNSUCCESS_PAIRING");
                return;
            }
            this.owner.pairingState = PairingState.IDLE;
            /* for display */
            PairingFragment.showSearchResult (this.owner);
            return;

          case 3:
            /* remove the footer view */
            PairingFragment.removeFooter (this.owner);
            /* connecting */
            PairingFragment.startConnecting (this.owner);
            return;

          case 4:
            this.owner.onPairingError();
            break;

          default:
            break;
        }
    }
}
