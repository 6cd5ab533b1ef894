/*
 * Forwards a click on one dialog button to that button's DialogInterface listener, passing the
 * dialog and the button constant, so the handler gets the same arguments as a normal dialog button
 * click.
 */
package com.epson.gps.common.app.dialog;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dialog button click listener.
 */
final class ButtonClickListener implements View.OnClickListener {
	final ButtonParams params;
	final AlertDialog dialog;
	final int which;

	ButtonClickListener(ButtonParams params, AlertDialog dialog, int which) {
		this.params = params;
		this.dialog = dialog;
		this.which = which;
	}

	/* (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		params.listener.onClick(this.dialog,
				which);
	}
}
