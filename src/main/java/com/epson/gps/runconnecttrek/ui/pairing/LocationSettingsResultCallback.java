/*
 * Receives the result of a location-settings check and turns its status code into one of three
 * actions on the owning PairingFragment: show the model dialog, launch the system's settings
 * prompt, or report a pairing error.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

import android.content.IntentSender;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;

/**
 * The outcome of the location-settings check: settings that allow scanning go on to the model
 * choice; settings the user can change ask for the change (the answer comes back as request 1
 * through onActivityResult); anything else is a pairing error.
 */
final class LocationSettingsResultCallback implements ResultCallback<LocationSettingsResult> {
    private final PairingFragment owner;

    LocationSettingsResultCallback(final PairingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final LocationSettingsResult result) {
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                this.owner.showChooseModelDialog();
                break;
            case CommonStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // The resolution needs the hosting activity to launch its intent, and a
                    // failure to send that intent takes the same error path as an unknown code.
                    status.startResolutionForResult(this.owner.getActivity(), 1);
                } catch (IntentSender.SendIntentException e) {
                    this.owner.onPairingError();
                }
                break;
            // Every code other than SUCCESS and RESOLUTION_REQUIRED ends pairing with an error,
            // including codes that say the settings cannot be changed.
            default:
                this.owner.onPairingError();
                break;
        }
    }
}
