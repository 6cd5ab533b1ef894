/*
 * Turns taps on the PairingFragment's device list into pairing steps, choosing the action from the
 * fragment's current pairingState. It writes the fragment's pairingState and pairingDevice fields
 * directly, then either starts connecting or cancels the pending request.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

import android.widget.AdapterView;


final class ItemClickListener extends com.epson.gps.common.app.widget.ItemClickListener {
    final PairingFragment owner;

    public ItemClickListener(final PairingFragment owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public final void handleItemClick(final AdapterView<?> adapterView, int position) {
        // Convert the list position to an adapter index by skipping header views
        position -= this.owner.listView.getHeaderViewsCount();
        // Header rows give negative indices and footer rows give indices at or past the count, so
        // taps on them are ignored. Example: with one header, list position 3 becomes index 2.
        if (position < 0 || position >= this.owner.adapter.getCount()) {
            return;
        }
        // pairingState is a one-based int, hence the minus one; states that map to neither case
        // leave the tap with no effect.
        switch (PairingSwitchMaps.pairingStates[this.owner.pairingState - 1]) {
            case 1: {
                this.owner.pairingState = PairingState.SELECTED;
                this.owner.pairingDevice = this.owner.adapter.getDevice(position);
                PairingFragment.removeFooter(this.owner);
                PairingFragment.startConnecting(this.owner);
                return;
            }
            case 2: {
                this.owner.pairingState = PairingState.SELECTED;
                this.owner.pairingDevice = this.owner.adapter.getDevice(position);
                // This branch only records the device and cancels the running request; it does not
                // start connecting.
                this.owner.appServices.cancelRequest(true);
                return;
            }
            default: {
                return;
            }
        }
    }
}
