/*
 * Cancels the pending request, passing true, but only if the fragment is still searching when the
 * task runs; in any other state it does nothing.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

final class RefreshTask implements Runnable
{
    final PairingFragment owner;

    RefreshTask(final PairingFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.pairingState == PairingState.SEARCHING) {
            this.owner.appServices.cancelRequest(true);
        }
    }
}
