/*
 * Receives Google API client connection, suspension and failure events for a PairingFragment; all
 * three handlers are empty, so each event is accepted and ignored.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

final class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    final PairingFragment owner;

    ConnectionCallbacks(final PairingFragment owner) {
        this.owner = owner;
    }

    public void onConnected(final Bundle bundle) {
    }

    public void onConnectionFailed(final ConnectionResult connectionResult) {
    }

    public void onConnectionSuspended(final int cause) {
    }
}
