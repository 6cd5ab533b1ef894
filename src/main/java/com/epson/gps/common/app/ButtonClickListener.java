/*
 * Turns a dialog button click, or a Back or Search key press, into one guarded dispatch for its
 * owner. Presses are dropped while the shared status is blocked or after a press has already been
 * dispatched. The buttonType chosen at construction picks which listener callback is sent.
 */
package com.epson.gps.common.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

final class ButtonClickListener implements
        DialogInterface.OnClickListener,
        DialogInterface.OnKeyListener,
        View.OnClickListener {
    private final int buttonType;

    final BlockingDialogFragment owner;

    public ButtonClickListener(BlockingDialogFragment owner, int buttonType) {
        this.owner = owner;
        this.buttonType = buttonType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        handleClick();
    }

    @Override
    public final void onClick(View v) {
        handleClick();
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes only Back and Search and routes them through the same guarded path as a click;
        // other keys return false for normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
            handleClick();
            return true;
        } else {
            return false;
        }
    }

    private void handleClick() {
        if (owner.blockUIStatus.isBlocked()) {
            return;
        }

        if (owner.buttonPressed) {
            return;
        }

        dispatchButton();
    }

    private void dispatchButton() {
        owner.buttonPressed = true;
        owner.blockUIStatus.block();

        // Positive presses are reported through onDialogShown and negative ones through
        // onDialogButtonClicked; neutral presses notify no listener.
        switch (buttonType) {
            case Dialog.BUTTON_POSITIVE:
                notifyPositive();
                break;
            case Dialog.BUTTON_NEGATIVE:
                notifyNegative();
                break;
            default:
                break;
        }

        owner.blockUIStatus.unblockDelayed();

        // Closing uses dismissAllowingStateLoss, which does not throw if the state has already
        // been saved.
        if (owner.autoCloseOnButton) {
            owner.dismissAllowingStateLoss();
        }
    }

    private void notifyPositive() {
        if (owner.parentListener != null) {
            owner.parentListener.onDialogShown(owner);
        }

        if (owner.activityListener != null) {
            owner.activityListener.onDialogShown(owner);
        }
    }

    private void notifyNegative() {
        if (owner.parentListener != null) {
            owner.parentListener.onDialogButtonClicked(owner);
        }

        if (owner.activityListener != null) {
            owner.activityListener.onDialogButtonClicked(owner);
        }
    }
}
