/*
 * A ProgressDialog that rebinds only its negative button to the builder's listener after each
 * show; a positive button keeps the default handling.
 */
package com.epson.gps.common.app.dialog;

import android.app.ProgressDialog;

/**
 * Progress dialog shown by {@link ProgressFragment}.
 */
final class InnerProgressDialog extends ProgressDialog {

    final ProgressFragment owner;
    private final ProgressFragmentBuilder builder;

    public InnerProgressDialog(ProgressFragment owner,
            ProgressFragmentBuilder builder) {
        super(builder.context);
        this.owner = owner;
        this.builder = builder;
    }

    /*
     * (非 Javadoc)
     * 
     * @see android.app.Dialog#show()
     */
    @Override
    public final void show() {
        // Binding must follow super.show(), because the button views are created there.
        super.show();
        AlertFragment.bindButtonListener(this, BUTTON_NEGATIVE,
                this.builder.negativeButton);
    }

}
