package com.epson.gps.common.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.epson.gps.common.app.widget.Refreshable;

/**
 * Base builder class.
 */
public abstract class BaseBuilder<T> {

    /**
     * Context of dialog.
     */
    Context context;

    /**
     * Dialog message.
     */
    CharSequence message;

    /**
     * Dialog title.
     */
    CharSequence title;

    /**
     * OK button settings.
     */
    ButtonParams positiveButton;

    /**
     * Cancel button settings.
     */
    ButtonParams negativeButton;

    /**
     * Content view.
     */
    View view;

    /**
     * Content widget, refreshed together with the dialog.
     */
    Refreshable contentWidget;

    DialogInterface.OnKeyListener onKeyListener;

    /**
     * Called after the fragment's own onDismiss handling.
     */
    DialogInterface.OnDismissListener onDismissListener;

    /**
     * Controls the fragment's cancelable flag, back-key cancel and outside-touch cancel together.
     */
    boolean cancelable;

    DialogInterface.OnShowListener onShowListener;
}
