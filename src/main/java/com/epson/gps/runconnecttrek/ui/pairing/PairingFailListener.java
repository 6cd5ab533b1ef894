/*
 * Handles a failed connection to the chosen sensor by showing the pairing failure dialog, then
 * asking the fragment to dismiss its dialogs. The dialog's tag routes
 * PairingFragment.onDialogShown to onPairingError. The listener is passed as the fail callback
 * both by startConnecting and, after connecting, by PairingConnectListener.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

import com.epson.gps.common.messaging.ClientCallback;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.error.ErrorCodes;
import com.epson.gps.runconnecttrek.error.ErrorHelper;
import com.epson.gps.wellnesscommunication.WCEventCallback;

/**
 * The callback on the connection failure.
 */
final class PairingFailListener implements ClientCallback
{

    /** the owner */
    final PairingFragment owner;

    /**
     * Constructor
     * @param owner the owner
     */
    PairingFailListener (final PairingFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClientReady (final WCEventCallback client)
    {
        // A client judged not compatible gets the compatible-sensor message; any other failure
        // gets the generic connection failure text.
        final int errorId = ErrorHelper.isNotCompatible (client) ? R.string.dev_ble_warn_not_connect_compatible_sensor : R.string.dev_warn_connecting_failed;
        final String errorCode = ErrorCodes.getBleErrorCode (this.owner, client);
        this.owner.newFormattedAlertDialog ("FragmentPairing:ERROR_UNSUCCESS_PAIRING", errorId, errorCode);
        this.owner.dismissAllDialogs();
    }
}
