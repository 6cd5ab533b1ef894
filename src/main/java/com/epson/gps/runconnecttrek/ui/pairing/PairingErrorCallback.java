/*
 * Registered by PairingFragment.sendPairingRequest. onDone shows the failure dialog with the
 * invalid-device code; its tag leads PairingFragment.onDialogShown to onPairingError. It then asks
 * the fragment to dismiss its dialogs.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

import com.epson.gps.common.messaging.CompletionCallback;
import com.epson.gps.runconnecttrek.error.ErrorHelper;

/**
 * Error handler for pairing
 */
final class PairingErrorCallback implements CompletionCallback
{
	/** the owner */
	final PairingFragment owner;

	/**
	 * Constructor
	 * @param owner the owner
	 */
	PairingErrorCallback (final PairingFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onDone()
	{
		final PairingFragment owner = this.owner;
		PairingFragment.showFormattedAlertDialog (owner, "FragmentPairing:ERROR_UNSUCCESS_PAIRING", ErrorHelper.getInvalidDeviceCode (owner));
		this.owner.dismissAllDialogs();
	}
}
