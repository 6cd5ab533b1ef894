/*
 * An AlertDialog that rebinds its positive and negative buttons on each show, so their clicks
 * reach the builder's listeners through ButtonClickListener.
 */
package com.epson.gps.common.app.dialog;

import android.app.AlertDialog;

/**
 * Alert dialog shown by {@link AlertFragment}.
 */
final class InnerAlertDialog extends AlertDialog {

    final AlertFragment owner;
    private final AlertFragmentBuilder builder;

    /**
     * Constructor.
     */
    protected InnerAlertDialog(AlertFragment owner,
            AlertFragmentBuilder builder) {
        // The builder must carry a context before the dialog is constructed.
        super(builder.context);
        this.owner = owner;
        this.builder = builder;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Dialog#show()
     */
    @Override
    public final void show() {
        // Button views exist only after the base show(), so the binding has to follow it.
        super.show();
        AlertFragment.bindButtonListener(this, BUTTON_POSITIVE, this.builder.positiveButton);
        AlertFragment.bindButtonListener(this, BUTTON_NEGATIVE, this.builder.negativeButton);
    }
}
